// Stand-in name for Universal Image Loader's QueueProcessingType (obfuscated name used by the app); hands on to the real library.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum h {
	LIFO(QueueProcessingType.LIFO);

	public final QueueProcessingType real;

	h(QueueProcessingType real) {
		this.real = real;
	}
}

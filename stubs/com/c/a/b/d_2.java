// Stand-in name for Universal Image Loader's DisplayImageOptions (obfuscated name used by the app); hands on to the real library.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
	final DisplayImageOptions real;

	d_2(DisplayImageOptions real) {
		this.real = real;
	}
}

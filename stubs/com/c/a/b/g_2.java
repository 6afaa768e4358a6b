// Stand-in name for Universal Image Loader's ImageLoaderConfiguration (obfuscated name used by the app); hands on to the real library.
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g_2 {
	final ImageLoaderConfiguration real;

	g_2(ImageLoaderConfiguration real) {
		this.real = real;
	}
}

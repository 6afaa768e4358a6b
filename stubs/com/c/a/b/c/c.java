// Stand-in name for Universal Image Loader's RoundedBitmapDisplayer (obfuscated name used by the app); hands on to the real library.
package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c extends RoundedBitmapDisplayer {
	public c(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}

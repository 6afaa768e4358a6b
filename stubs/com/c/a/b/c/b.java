// Stand-in name for Universal Image Loader's FadeInBitmapDisplayer (obfuscated name used by the app); hands on to the real library.
package com.c.a.b.c;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public final class b {
	private b() {
	}

	/** animate(view, durationMillis) */
	public static void a(ImageView imageView, int durationMillis) {
		FadeInBitmapDisplayer.animate(imageView, durationMillis);
	}
}

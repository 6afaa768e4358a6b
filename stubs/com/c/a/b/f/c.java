// Stand-in name for Universal Image Loader's SimpleImageLoadingListener (obfuscated name used by the app); hands on to the real library.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener implements a_2 {
	/** The real callback, handed on to the obfuscated name the app overrides. */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	/** onLoadingComplete; does nothing unless overridden. */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}
}

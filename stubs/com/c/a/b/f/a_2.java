// Stand-in name for Universal Image Loader's ImageLoadingListener (obfuscated name used by the app); hands on to the real library.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app implements only a(String, View, Bitmap) = onLoadingComplete; the real callbacks
 * default to it (complete) or to nothing (started, failed, cancelled), so any a_2 works with
 * the real ImageLoader.
 */
public interface a_2 extends ImageLoadingListener {
	/** onLoadingComplete(imageUri, view, loadedImage) */
	void a(String imageUri, View view, Bitmap loadedImage);

	@Override
	default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	@Override
	default void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	default void onLoadingCancelled(String imageUri, View view) {
	}
}

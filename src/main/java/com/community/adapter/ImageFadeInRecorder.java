/*
 * Fades a loaded image in over 500 ms only on the first completion of its URI, then remembers the
 * URI. The adapter uses this class for every image it loads.
 */
package com.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageFadeInRecorder extends SimpleImageLoadingListener {

	/**
	 * Static list, so it is shared by all instances of this class but kept apart from
	 * ImageFadeInListener's list.
	 */
	static final List loadedUrls = Collections.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				loadedUrls.add(imageUri);
			}
		}
	}
}

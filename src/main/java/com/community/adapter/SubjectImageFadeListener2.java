/*
 * Fades a subject image in only the first time each URI finishes loading, and shows it directly
 * afterwards. The record of faded URIs is a static list shared by every instance of this listener
 * class.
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

// Fades an image in only the first time its URL is displayed
final class SubjectImageFadeListener2 extends SimpleImageLoadingListener {

	/**
	 * Grows by one entry per distinct URI and is never cleared during the process.
	 */
	static final List displayedUrls = Collections.synchronizedList(new LinkedList<String>());
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view is assumed to be an ImageView; only successful loads are considered.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}

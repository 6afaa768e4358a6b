/*
 * Image-loading listener that fades an image in the first time its URL completes with a bitmap.
 * Later completions for the same URL show the image without animation, and completions with no
 * bitmap are ignored.
 */
package com.community.section;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * Static, so a URL seen by any instance counts for all of them; entries are only added here,
	 * never removed.
	 */
	final static List loadedUrls = Collections.synchronizedList(new LinkedList());

	// Fades an image in only the first time its URL is shown.
	@Override
	public final void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
		if(paramBitmap == null) {
			return;
		}
		
		// The view must be an ImageView, or this cast throws ClassCastException.
		ImageView localImageView = (ImageView) paramView;
		if (!loadedUrls.contains(paramString)) {
			FadeInBitmapDisplayer.animate(localImageView, 500);
			loadedUrls.add(paramString);
		}
	}
}

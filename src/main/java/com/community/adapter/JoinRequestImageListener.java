/*
 * Image-loader callback for join request avatars that fades each loaded bitmap in over 500 ms and
 * then records its URI, so repeat loads of that URI skip the animation. The static list of
 * recorded URIs is shared by every instance for as long as the class stays loaded.
 */
package com.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// Fades each image in only the first time it is shown.
final class JoinRequestImageListener extends SimpleImageLoadingListener {

	/**
	 * The synchronized wrapper makes each individual contains or add call atomic.
	 */
	static final List loadedUris = Collections.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is neither animated nor recorded, so a later successful load of that URI
		// still fades in.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUris.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				loadedUris.add(imageUri);
			}
		}
	}
}

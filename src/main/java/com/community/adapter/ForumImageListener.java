/*
 * Image-loader callback for forum list avatars that fades a loaded bitmap in over 500 ms and
 * records its URI, so the same URI shows without animation afterwards. Because the record is a
 * static list, every instance shares it for as long as the class stays loaded.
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
final class ForumImageListener extends SimpleImageLoadingListener {

	/**
	 * The synchronized wrapper makes each single contains or add call atomic on this shared list.
	 */
	static final List loadedUris = Collections.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is skipped without being recorded, so a later successful load of the URI
		// still gets the fade.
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

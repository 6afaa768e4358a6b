/*
 * Fades an image in over 500 ms only on the first load of its URL that returns a bitmap, and
 * UserListAdapter2 passes it with each logo load. Its static list is separate from those of the
 * other FadeInOnceListener classes, so the same URL can fade once in each.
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

final class FadeInOnceListener2 extends SimpleImageLoadingListener {
	static final List<String> seenUrls = Collections.synchronizedList(new LinkedList<String>());
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !seenUrls.contains(imageUri);// 没有为true,有为false
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				seenUrls.add(imageUri);
			}
		}
	}
}

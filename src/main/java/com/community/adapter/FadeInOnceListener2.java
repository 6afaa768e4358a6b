package com.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInOnceListener2 extends com.c.a.b.f.c {
	/**
	 * This list is separate from the other fade listeners' lists, so the same URL can fade once
	 * for each listener type.
	 */
	static final List<String> seenUrls = Collections.synchronizedList(new LinkedList<String>());
	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !seenUrls.contains(imageUri);// 没有为true,有为false
			if (firstDisplay) {
				com.c.a.b.c.b.a(imageView, 500);
				seenUrls.add(imageUri);
			}
		}
	}
}

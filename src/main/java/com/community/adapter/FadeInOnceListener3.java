package com.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInOnceListener3 extends com.c.a.b.f.c {
	/**
	 * This listener has its own static list that is only ever added to, so each URL fades in once
	 * per process for this listener type.
	 */
	static final List<String> seenUrls = Collections.synchronizedList(new LinkedList<String>());
	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !seenUrls.contains(imageUri);
			if (firstDisplay) {
				com.c.a.b.c.b.a(imageView, 500);
				seenUrls.add(imageUri);
			}
		}
	}
}

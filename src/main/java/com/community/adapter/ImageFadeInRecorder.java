package com.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageFadeInRecorder extends com.c.a.b.f.c {

	/**
	 * Static, so it is shared by every instance. Entries are never removed, so each URI triggers
	 * the call at most once per process.
	 */
	static final List loadedUrls = Collections.synchronizedList(new LinkedList());

	@Override
	public void a(String imageUri, View view, Bitmap loadedBitmap) {
		// A null bitmap neither triggers the call nor records the URI.
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				com.c.a.b.c.b.a(imageView, 500);
				loadedUrls.add(imageUri);
			}
		}
	}
}

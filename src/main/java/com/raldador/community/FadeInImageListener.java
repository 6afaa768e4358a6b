package com.raldador.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener extends com.c.a.b.f.c {
	static final List shownUrls = Collections
			.synchronizedList(new LinkedList());

	private FadeInImageListener() {
	}

	// 图片首次显示时淡入
	@Override
	public void a(String url, View view, Bitmap bmp) {
		if (bmp != null) {
			ImageView imageView = (ImageView) view;
			boolean firstTime = !shownUrls.contains(url);
			if (firstTime) {
				com.c.a.b.c.b.a(imageView, 500);
				shownUrls.add(url);
			}
		}
	}
}

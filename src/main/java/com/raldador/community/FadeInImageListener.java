/*
 * Image-loading listener that fades an image in over 500 ms the first time its URL is shown in
 * this process, and shows it without animation after that.
 */
package com.raldador.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FadeInImageListener extends SimpleImageLoadingListener {
	/**
	 * Every instance and every loading thread shares this list, hence the synchronized wrapper.
	 * URLs are only ever added, so a URL fades in at most once per process.
	 */
	static final List shownUrls = Collections
			.synchronizedList(new LinkedList());

	private FadeInImageListener() {
	}

	// 图片首次显示时淡入
	@Override
	public void onLoadingComplete(String url, View view, Bitmap bmp) {
		// A null bitmap is neither animated nor recorded, so a later successful load of the same
		// URL still fades in.
		if (bmp != null) {
			ImageView imageView = (ImageView) view;
			boolean firstTime = !shownUrls.contains(url);
			if (firstTime) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				shownUrls.add(url);
			}
		}
	}
}

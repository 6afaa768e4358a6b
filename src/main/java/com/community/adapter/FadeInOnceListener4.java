/*
 * Fades post images in over 500 ms the first time each URL loads with a bitmap, for
 * TopicListAdapter2. The URL is checked against a static synchronized list before the fade and
 * added after it, so later loads of that URL, including in recycled rows, appear without
 * animation.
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

/**
 * 帖子列表
 * 网络图片载入渐显示处理类
 */
final class FadeInOnceListener4 extends SimpleImageLoadingListener {
	/**
	 * 列表原纪录
	 */
	static final List<String> seenUrls = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * 起显示作用
	 * 图片载入完成时调用
	 */
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// The view must be an ImageView, or this cast throws.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !seenUrls.contains(imageUri); // 没有为true

			// 有为false
			if (firstDisplay) {
				// 功能就是：让图片以透明度从最低到不变的变化，即产生渐变过程（动画）
				FadeInBitmapDisplayer.animate(imageView, 500);
				// 纪录到列表
				seenUrls.add(imageUri);
			}
		}
	}
}

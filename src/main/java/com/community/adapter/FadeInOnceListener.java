/*
 * Fades an image in over 500 ms the first time a given URL finishes loading with a bitmap, and
 * shows later loads of that URL at once. The static synchronized list is shared by every instance,
 * so rows of any ImageGridAdapter remember which URLs have already faded.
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
 * 网络图片载入渐显示处理类
 */
final class FadeInOnceListener extends SimpleImageLoadingListener {
	/**
	 * 列表原纪录
	 * Collections.synchronizedList：获取列表的线程安全版本
	 */
	static final List<String> seenUrls = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * 起显示作用
	 * 图片载入完成时调用
	 */
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// A null bitmap skips both the fade and the record, so that URL can still fade on a later
		// load.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !seenUrls.contains(imageUri);
			if (firstDisplay) {
				// 功能就是：让图片以透明度从最低到不变的变化，即产生渐变过程（动画）
				FadeInBitmapDisplayer.animate(imageView, 500);
				seenUrls.add(imageUri);
			}
		}
	}

}

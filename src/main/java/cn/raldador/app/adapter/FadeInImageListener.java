/*
 * An image-loading callback that fades an image in only the first time its URI completes. The
 * record of seen URIs is a static list shared by every instance.
 */
package cn.raldador.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class FadeInImageListener extends SimpleImageLoadingListener {
	/**
	 * Being static and synchronized, the list gives all instances one shared history. Entries are
	 * never removed, and each contains call scans every URI recorded so far.
	 */
	static final List loadedUrls = Collections
			.synchronizedList(new LinkedList());

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap bitmap) {
		// A load with no bitmap leaves nothing to animate and its URI is not recorded, so a later
		// successful load still fades in.
		if (bitmap == null)
			return;
		ImageView imageView = (ImageView) view;
		// 只在图片第一次显示时淡入
		boolean firstDisplay = !loadedUrls.contains(imageUri);
		if (firstDisplay) {
			FadeInBitmapDisplayer.animate(imageView, 500);
			loadedUrls.add(imageUri);
		}
	}
}

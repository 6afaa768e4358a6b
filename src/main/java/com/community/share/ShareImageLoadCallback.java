/*
 * Finishes a Weibo picture post for WeiboShareHelper: once the image loader delivers a bitmap, the
 * helper's text is uploaded with it and ShareResultCallback shows the outcome. A null bitmap ends
 * the share with no message.
 */
package com.community.share;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ShareImageLoadCallback extends SimpleImageLoadingListener {
    final WeiboShareHelper outer;

    ShareImageLoadCallback(WeiboShareHelper weiboShareHelper) {
        this.outer = weiboShareHelper;
    }

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			// Read at load time, so the StatusesAPI rebuilt by publish with the freshly loaded
			// token is used.
			com.sina.weibo.sdk.openapi.StatusesAPI shareInfo = outer.shareInfo;
			String text = outer.text;
			ShareResultCallback callback = new ShareResultCallback(
					this.outer);
			shareInfo.upload(text, bitmap, callback);
		}
	}

}

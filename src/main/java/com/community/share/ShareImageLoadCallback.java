package com.community.share;

import android.graphics.Bitmap;
import android.view.View;

final class ShareImageLoadCallback extends com.c.a.b.f.c {
    final WeiboShareHelper outer;

    ShareImageLoadCallback(WeiboShareHelper weiboShareHelper) {
        this.outer = weiboShareHelper;
    }

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap sends nothing and shows no toast, so the share ends silently.
		if (bitmap != null) {
			com.sina.weibo.sdk.c.b shareInfo = outer.shareInfo;
			String text = outer.text;
			ShareResultCallback callback = new ShareResultCallback(
					this.outer);
			shareInfo.a(text, bitmap, callback);
		}
	}

}

/*
 * Shows a short toast on the helper's activity when a Weibo post request completes or fails; the
 * response body is not read.
 */
package com.community.share;

import android.widget.Toast;

final class ShareResultCallback implements com.sina.weibo.sdk.net.RequestListener {

	final WeiboShareHelper outer;

	ShareResultCallback(WeiboShareHelper weiboShareHelper) {
		this.outer = weiboShareHelper;
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) {
		Toast.makeText(outer.activity, "分享失败", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onComplete(String response) {
		Toast.makeText(outer.activity, "分享成功", Toast.LENGTH_SHORT)
				.show();
	}
}

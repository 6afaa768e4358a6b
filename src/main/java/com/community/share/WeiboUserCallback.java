/*
 * Ends the Weibo login flow with the profile answer: the response is parsed into a User,
 * WeiboShare's layout is hidden and success is reported with name, id, gender and large avatar
 * URL. On an error only the trace is printed and the layout hidden; no result is sent.
 */
package com.community.share;

import android.view.View;

import com.community.util.SharePlatform;

final class WeiboUserCallback implements com.sina.weibo.sdk.net.RequestListener {
	final WeiboAuthCallback outer;

	WeiboUserCallback(WeiboAuthCallback weiboAuthCallback) {
		this.outer = weiboAuthCallback;
	}

	@Override
	public final void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) {
		error.printStackTrace();
		outer.outer.layout.setVisibility(View.GONE);
	}

	@Override
	public final void onComplete(String response) {
		com.sina.weibo.sdk.openapi.models.User user = com.sina.weibo.sdk.openapi.models.User.parse(response);
		System.out.println(user.gender);
		System.out.println(user.name);
		outer.outer.layout.setVisibility(View.GONE);
		// outer.outer reaches WeiboShare through the WeiboAuthCallback that made this object.
		outer.outer.shareListener.onShareResult(Boolean.valueOf(true),
				SharePlatform.weibo, user.name, user.id, user.gender,
				user.avatar_large);
	}
}

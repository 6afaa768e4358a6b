package com.community.share;

import android.view.View;

import com.community.util.SharePlatform;

/**
 * Created only while shareListener is set; errors hide the layout without notifying it.
 */
final class WeiboUserCallback implements com.sina.weibo.sdk.net.g {
	final WeiboAuthCallback outer;

	WeiboUserCallback(WeiboAuthCallback weiboAuthCallback) {
		this.outer = weiboAuthCallback;
	}

	@Override
	public final void a(com.sina.weibo.sdk.b.c error) {
		error.printStackTrace();
		outer.outer.layout.setVisibility(View.GONE);
	}

	@Override
	public final void a(String response) {
		com.sina.weibo.sdk.c.a.a_2 user = com.sina.weibo.sdk.c.a.a_2.a(response);
		System.out.println(user.n);
		System.out.println(user.d);
		outer.outer.layout.setVisibility(View.GONE);
		// Arguments are positional: name, uid, gender, avatar URL.
		outer.outer.shareListener.onShareResult(Boolean.valueOf(true),
				SharePlatform.weibo, user.d, user.a, user.n,
				user.B);
	}
}

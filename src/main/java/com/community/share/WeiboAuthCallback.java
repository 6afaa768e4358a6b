/*
 * Finishes the Weibo login started by WeiboShare.onTaskStart. It builds an access token from the
 * returned bundle; a valid one is stored through WeiboTokenStore and, with a listener set, used to
 * ask UsersAPI for the profile, which WeiboUserCallback turns into the final result. Every failure
 * path reports false to shareListener when one is set.
 */
package com.community.share;

import android.os.Bundle;
import android.view.View;

import com.community.util.SharePlatform;

/**
 * onCancel() and onWeiboException(e) both report failure with null strings; onComplete(Bundle)
 * handles the auth result.
 */
final class WeiboAuthCallback implements com.sina.weibo.sdk.auth.WeiboAuthListener {
	final WeiboShare outer;

	WeiboAuthCallback(WeiboShare weiboShare) {
		this.outer = weiboShare;
	}

	@Override
	public final void onCancel() {
		outer.layout.setVisibility(View.GONE);
		if (outer.shareListener != null) {
			outer.shareListener.onShareResult(Boolean.valueOf(false),
					SharePlatform.weibo, null, null, null, null);
		}
	}

	@Override
	public final void onComplete(Bundle bundle) {
		outer.layout.setVisibility(View.GONE);
		String accessToken = bundle.getString("access_token");
		String expiresIn = bundle.getString("expires_in");
		String uid = bundle.getString("uid");
		com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken(accessToken, expiresIn);
		// When isSessionValid() is true the token is saved even if no listener is set; the user lookup runs
		// only with a listener.
		if (token.isSessionValid()) {
			WeiboTokenStore.saveToken(outer.context, token, uid);
			if (outer.shareListener != null) {
				com.sina.weibo.sdk.openapi.UsersAPI usersApi = new com.sina.weibo.sdk.openapi.UsersAPI(token);
				com.sina.weibo.sdk.net.RequestListener userCallback = new WeiboUserCallback(this);
				try {
					// A null or non-numeric uid throws NumberFormatException, caught below, before
					// the dismiss callback or the profile request runs; "12345" becomes 12345.
					long uid2 = Long.parseLong(uid);
					if (outer.loginCallback != null) {
						outer.loginCallback.onDismiss();
					}
					// Shown again while the profile request runs; WeiboUserCallback hides it.
					outer.layout.setVisibility(View.VISIBLE);
					usersApi.show(uid2, userCallback);
				} catch (Exception e) {
					if (outer.shareListener != null) {
						outer.shareListener.onShareResult(
								Boolean.valueOf(false), SharePlatform.weibo,
								null, null, null, null);
					}
				}
			}
		} else {
			// The "code" value, empty when absent, travels in the name parameter of the failure
			// result.
			String code = bundle.getString("code", "");
			if (outer.shareListener != null) {
				outer.shareListener.onShareResult(Boolean.valueOf(false),
						SharePlatform.weibo, code, null, null, null);
			}
		}
	}

	@Override
	public final void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
		outer.layout.setVisibility(View.GONE);
		if (outer.shareListener != null) {
			outer.shareListener.onShareResult(Boolean.valueOf(false),
					SharePlatform.weibo, null, null, null, null);
		}
	}
}

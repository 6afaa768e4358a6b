/*
 * Runs Weibo login much like QqShare: share() shows the layout and registers this object with a
 * ServerKeyRequest, and onTaskStart then starts single sign-on with a WeiboAuthCallback that
 * stores the token and fetches the profile. The package-private fields are read by that callback.
 */
package com.community.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.community.api.ServerKeyRequest;
import com.community.callback.DismissCallback;
import com.community.callback.SimpleCallback;
import com.android.volley.RequestQueue;

public final class WeiboShare implements SimpleCallback {
	private Activity activity;
	Context context;
	LinearLayout layout;
	DismissCallback loginCallback;
	ShareListener shareListener;
	private RequestQueue requestQueue;
	private com.sina.weibo.sdk.auth.sso.SsoHandler ssoAuth;
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI shareApi;
	private com.sina.weibo.sdk.auth.WeiboAuth weiboAuth;
	private com.sina.weibo.sdk.auth.Oauth2AccessToken token;

	public WeiboShare(Context context, Activity activity, 
			RequestQueue requestQueue,
			LinearLayout layout) {
		this.context = context;
		// Auth settings: app key, redirect address and the list of permission scopes requested at
		// login.
		this.weiboAuth = new com.sina.weibo.sdk.auth.WeiboAuth(
				context,
				"YOUR_WEIBO_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		this.shareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		this.token = WeiboTokenStore.loadToken(context);
		this.activity = activity;
		this.requestQueue = requestQueue;
		this.layout = layout;
	}

	@Override
	public final void onTaskStart() {
		// The layout is hidden and then shown again before authorization starts.
		layout.setVisibility( View.GONE);
		// A fresh SsoHandler is made on every start, so each call begins a new authorization with a new
		// WeiboAuthCallback.
		ssoAuth = new com.sina.weibo.sdk.auth.sso.SsoHandler(this.activity, this.weiboAuth);
		layout.setVisibility(View.VISIBLE);
		ssoAuth.authorize(new WeiboAuthCallback(this));
	}

	/**
	 * Its onDismiss runs only after a valid token and a numeric uid, just before the profile
	 * request.
	 */
	public final void setLoginCallback(DismissCallback callback) {
		this.loginCallback = callback;
	}

	/**
	 * WeiboAuthCallback asks for the user profile only when a listener is set.
	 */
	public final void setShareListener(ShareListener listener) {
		this.shareListener = listener;
	}

	@Override
	public final void onFinish() {

	}

	public final void share() {
		layout.setVisibility(View.VISIBLE);
		ServerKeyRequest serverKeyRequest = new ServerKeyRequest(activity,
				requestQueue);
		serverKeyRequest.setListener(this);
		serverKeyRequest.requestServerKey();
	}
}

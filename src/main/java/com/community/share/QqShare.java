/*
 * Runs QQ login and profile lookup. share() shows the layout and registers this object as the
 * listener of a ServerKeyRequest. onTaskStart, the SimpleCallback entry point, then starts a QQ
 * login when the SDK has no valid session, handled by QqLoginCallback, or else asks for the
 * profile straight away. QqUserInfoCallback turns the profile into the result for shareListener.
 * The package-private fields are read and written by those callbacks.
 */
package com.community.share;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.community.api.ServerKeyRequest;
import com.community.callback.DismissCallback;
import com.community.callback.SimpleCallback;
import com.android.volley.RequestQueue;

public final class QqShare implements SimpleCallback {
	Activity activity;
	DismissCallback loginCallback;
	LinearLayout layout;
	private com.tencent.connect.UserInfo userInfoClient;
	ShareListener shareListener;
	private com.tencent.tauth.Tencent tencent;
	private RequestQueue queue;
	/**
	 * Shared by both callbacks: login fills openId and accessToken, the profile answer fills
	 * nickname, gender and avatarUrl.
	 */
	QqUserInfo userInfo = new QqUserInfo();

	public QqShare(Activity activity, RequestQueue requestQueue,
			LinearLayout layout) {
		this.queue = requestQueue;
		this.activity = activity;
		this.layout = layout;
		this.tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID",
				activity);
	}

	@Override
	public final void onTaskStart() {
		this.layout.setVisibility(View.GONE);
		// Without a valid session the login callback calls requestUserInfo itself once it has
		// stored the openid.
		if (!tencent.isSessionValid()) {
			QqLoginCallback listener = new QqLoginCallback(this);
			this.layout.setVisibility(View.VISIBLE);
			this.tencent.login(this.activity, "all", listener);
			return;
		}
		this.layout.setVisibility(View.VISIBLE);
		// With a valid session the openid already held by the SDK is used.
		requestUserInfo(tencent.getOpenId());
	}

	public final void setLoginCallback(DismissCallback callback) {
		this.loginCallback = callback;
	}

	public final void setShareListener(ShareListener listener) {
		this.shareListener = listener;
	}

	/*
	 * 查询QQ用户信息
	 */
	public final void requestUserInfo(String openId) {
		// A new client is built on each call from the SDK's current token, so a login that just
		// finished is used.
		this.userInfoClient = new com.tencent.connect.UserInfo(this.tencent.getQQToken());

		QqUserInfoCallback callback = new QqUserInfoCallback(this, openId);
		this.userInfoClient.getUserInfo(callback);
	}

	@Override
	public final void onFinish() {
	}
	
	public final void share(){
		this.layout.setVisibility(View.VISIBLE);
		ServerKeyRequest serverKeyRequest = new ServerKeyRequest(activity,
				queue);
		serverKeyRequest.setListener(this);
		serverKeyRequest.requestServerKey();
	}
}

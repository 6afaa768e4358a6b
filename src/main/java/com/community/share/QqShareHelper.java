/*
 * Shares a link card to QQ. The constructor only stores the title, target URL, summary, image URL
 * and app name; share() builds a QQShare client from a fresh QQAuth token, packs those values into
 * a Bundle and hands it to the SDK with a QqShareCallback that shows the outcome.
 */
package com.community.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

public final class QqShareHelper {
	Activity activity;
	private Context context;
	private int flags = 0;
	private int shareType = 1;
	private com.tencent.connect.share.QQShare shareClient = null;
	private String appName;
	private String summary;
	private String targetUrl;
	public QQAuth qqAuth;
	/**
	 * Created lazily by QqShareCallback and reused for later messages.
	 */
	Toast toast = null;
	private String imageUrl;
	private String title;

	public QqShareHelper(Activity activity, String title, String targetUrl,
			String summary, String imageUrl, String appName) {
		this.title = title;
		this.targetUrl = targetUrl;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.appName = appName;
		this.shareType = 1;
		this.flags = 0;
		this.activity = activity;
	}

	public final void share() {
		// A new QQAuth is created on each share call and kept in the public qqAuth field.
		this.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
				this.activity);
		QQToken token = this.qqAuth.getQQToken();
		this.shareClient = new com.tencent.connect.share.QQShare(token);
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", this.title);
		bundle.putString("summary", this.summary);
		bundle.putString("targetUrl", this.targetUrl);
		bundle.putString("imageUrl", this.imageUrl);
		bundle.putString("appName", this.appName);
		System.out.println("++++++++++分享到QQ++++++++++");
		// The callback receives this helper so it can reach the activity and the toast field.
		this.shareClient.shareToQQ(this.activity, bundle, new QqShareCallback(this));
	}
}

package com.community.share;

import android.app.Activity;
import android.text.TextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;


/**
 * Posts the text, with an optional image, to Weibo, logging in first when needed.
 */
public final class WeiboShareHelper {
	Activity activity;
	private com.sina.weibo.sdk.auth.sso.SsoHandler ssoAuth;
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI shareApi;
	private com.sina.weibo.sdk.auth.WeiboAuth weiboAuth;
	private com.sina.weibo.sdk.auth.Oauth2AccessToken token;
	private ImageLoadingListener imageCallback = new ShareImageLoadCallback(this);

	private String imagePath;
	private String title;
	com.sina.weibo.sdk.openapi.StatusesAPI shareInfo;
	String text;

	public WeiboShareHelper(Activity activity, String songName,
			String articleTitle, String imagePath) {
		this.weiboAuth = new com.sina.weibo.sdk.auth.WeiboAuth(
				activity,
				"YOUR_WEIBO_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		this.shareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(activity,
				"YOUR_WEIBO_APP_KEY");
		this.token = WeiboTokenStore.loadToken(activity);
		this.title = articleTitle;
		this.imagePath = imagePath;
		this.activity = activity;
		// songName "A" and title "B" give "#示例社区热议话题#【A】B".
		this.text = ("#示例社区热议话题#【" + songName + "】" + articleTitle);

		if (text.length() > 140) {
			text = text.substring(0, 139);
		}
		shareInfo = new com.sina.weibo.sdk.openapi.StatusesAPI(token);

	}

	public final void share() {
		token = WeiboTokenStore.loadToken(activity);
		// Login runs unless the stored token has a non-empty getToken() and isSessionValid() is true; after login
		// WeiboShareCallback calls publish.
		boolean validToken = token != null
				&& token.getToken() != null & token.getToken().length() != 0;
		boolean expired = true;
		if (validToken) {
			expired = !token.isSessionValid();
		}
		if (expired) {
			ssoAuth = new com.sina.weibo.sdk.auth.sso.SsoHandler(activity, weiboAuth);
			ssoAuth.authorize(new WeiboShareCallback(this));
		} else {
			publish();
		}

	}

	final void publish() {
		// With an image path, the text is sent once the image loads; without one, text only.
		// The token is read again, as a login just before may have stored a new one.
		shareInfo = new com.sina.weibo.sdk.openapi.StatusesAPI(WeiboTokenStore.loadToken(activity));
		if (!TextUtils.isEmpty(imagePath)) {
			ImageLoader.getInstance().loadImage(imagePath, imageCallback);
		} else {
			shareInfo.update(text, new ShareResultCallback(this));
		}
	}
}

/*
 * Keeps the Weibo access token, its expiry time and the user id in one SharedPreferences file so
 * later WeiboShare and WeiboShareHelper objects can reuse a login. loadToken always returns a
 * token object: with nothing stored it holds an empty token, expiry 0 and an empty uid.
 */
package com.community.share;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeiboTokenStore {
	 public static com.sina.weibo.sdk.auth.Oauth2AccessToken loadToken(Context context)
	  {
	    com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken();
	    SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
	    token.setToken(prefs.getString("token", ""));
	    token.setExpiresTime(prefs.getLong("expiresTime", 0L));
	    token.setUid(prefs.getString("uid", ""));
	    return token;
	  }

	  public static void saveToken(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken token, String uid)
	  {
	    SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
	    editor.putString("token", token.getToken());
	    editor.putLong("expiresTime", token.getExpiresTime());
	    editor.putString("uid", uid);
	    // commit writes synchronously, so a loadToken right after sees the new values.
	    editor.commit();
	  }
}

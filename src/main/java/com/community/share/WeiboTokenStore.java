package com.community.share;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeiboTokenStore {
	 /**
	  * Missing entries load as an empty token and uid and an expiry of 0.
	  */
	 public static com.sina.weibo.sdk.a.a_2 loadToken(Context context)
	  {
	    com.sina.weibo.sdk.a.a_2 token = new com.sina.weibo.sdk.a.a_2();
	    SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
	    token.b(prefs.getString("token", ""));
	    token.a(prefs.getLong("expiresTime", 0L));
	    token.a(prefs.getString("uid", ""));
	    return token;
	  }

	  /**
	   * Same file and keys as loadToken; the uid stored is the argument, not read from token, and
	   * commit writes synchronously.
	   */
	  public static void saveToken(Context context, com.sina.weibo.sdk.a.a_2 token, String uid)
	  {
	    SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
	    editor.putString("token", token.b());
	    editor.putLong("expiresTime", token.c());
	    editor.putString("uid", uid);
	    editor.commit();
	  }
}

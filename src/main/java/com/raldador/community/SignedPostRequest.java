/*
 * Volley POST request for Home_page whose form fields carry the user's identity and a signature.
 * getParams reads the user id and nickname from the "user" preferences, and the server key,
 * timestamp and per-user accredit from the default preferences. All of these are read again each
 * time Volley asks for the body, and any value not yet stored is sent as an empty string.
 */
package com.raldador.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.community.Md5Util;
import com.example.community.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

final class SignedPostRequest extends StringRequest {
	final Home_page homePage;

	SignedPostRequest(Home_page home_page, String url, Response.Listener response,
			Response.ErrorListener errorListener) {
		// Method code 1 is Volley's POST.
		super(1, url, response, errorListener);
		homePage = home_page;
	}

	@Override
	protected Map getParams() {
		Map params = new HashMap();
		SharedPreferences preferences = this.homePage.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		String userId = preferences.getString("id", "");
		String nick = preferences.getString("nickname", "");

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.homePage
						.getApplicationContext());
		String encryptKey = prefs.getString("key_from_server", "");

		String timeStamp = prefs.getString("timeStamp", "");
		// The accredit is looked up under "accredit" plus the user id, the same key
		// GroupAccreditResponse writes.
		String accredit = prefs.getString("accredit" + userId, "");
		/*
		 * uid=           用户id 
		 * device=        设备类型 
		 * nickname=      用户名 
		 * accredit=      密钥 
		 * imei=          设备唯一标识 
		 * timestamp=     时间戳 
		 * sign=          md5(uid + key + timestamp)
		 */

		params.put("uid", userId);
		params.put("device", "android");
		params.put("nickname", nick);
		params.put("accredit", accredit);
		params.put("imei", NetworkUtils.getImei(this.homePage
				.getApplicationContext()));
		params.put("timestamp", timeStamp);
		// The three values are joined with no separator, in this order, and the hash is
		// uppercased. For example, id "7", key "k" and timestamp "100" are hashed as "7k100".
		String signKey = Md5Util.md5(userId + encryptKey + timeStamp)
				.toUpperCase();

		params.put("sign", signKey);
		return params;
	}
}

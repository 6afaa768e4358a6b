/*
 * Builds and queues a signed GET request for one user's profile, handing UserInfoListener and
 * UserInfoErrorListener this object so they can reach its context and callback. The uid argument
 * names the profile to fetch, while uuid is the signed-in user's stored id. Of the two, only uid
 * is part of the signature.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.community.callback.TextFlagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.net.SocketException;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class UserInfoRequest {
	Context context;
	private RequestQueue requestQueue;
	TextFlagCallback callback;

	public UserInfoRequest(Context context, RequestQueue requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public final void setCallback(TextFlagCallback callback) {
		this.callback = callback;
	}

	public final void requestUserInfo(String uid) {
		try {
			// With no network only a toast is shown; no callback fires and nothing is queued.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(R.string.network_unavailable),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String key = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		SharedPreferences user = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// The signature is the uppercased MD5 of the requested uid, key and timestamp; uuid is
		// sent but left out, so the signed string is the same whichever user asks.
		String s = Md5Util.md5(uid + key + timeStamp);
		String uuid = user.getString("id", "");
		String url = "http://bbs.appserver.example/api/http/getUserInfo.aspx?timestamp="
				+ timeStamp
				+ "&uid="
				+ uid
				+ "&uuid="
				+ uuid
				+ "&sign="
				+ s.toUpperCase();
		StringRequest request = new StringRequest(url,
				new UserInfoListener(this), new UserInfoErrorListener(
						this));
		this.requestQueue.add(request);
	}
}

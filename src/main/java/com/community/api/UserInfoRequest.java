package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.a.a.r;
import com.a.a.a.m;
import com.community.callback.TextFlagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.net.SocketException;

public final class UserInfoRequest {
	Context context;
	private r requestQueue;
	TextFlagCallback callback;

	public UserInfoRequest(Context context, r requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public final void setCallback(TextFlagCallback callback) {
		this.callback = callback;
	}

	public final void requestUserInfo(String uid) {
		try {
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
		m request = new m(url,
				new UserInfoListener(this), new UserInfoErrorListener(
						this));
		this.requestQueue.a(request);
	}
}

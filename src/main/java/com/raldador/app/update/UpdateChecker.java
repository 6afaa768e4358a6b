/*
 * Asynchronous version check built on Volley. checkVersion returns early when no network is
 * available; otherwise it queues a GET whose response goes to VersionResponseListener and whose
 * failure goes to VersionErrorListener. That listener fills updateMsg, apkUrl and saveFileName on
 * this object, which is why those fields are package-visible.
 */
package com.raldador.app.update;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.example.community.Md5Util;
import com.example.community.NetworkUtils;

import java.net.SocketException;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public final class UpdateChecker {
	private RequestQueue requestQueue;
	Activity activity;
	Context context;
	String updateMsg = "";
	String apkUrl = "";
	String saveFileName = "";
	private boolean skipCheck = false;

	public UpdateChecker(Activity act, Context ctx) {
		context = ctx;
		activity = act;
		requestQueue = Volley.newRequestQueue(context);
	}

	public final void checkVersion(String currentVersion) {
		try {
			if (!NetworkUtils.isNetworkAvailable(context))
				return;
		} catch (SocketException e) {
			e.printStackTrace();
			return;
		}

		// The sign parameter is the upper-case MD5 of the app key joined with the key_from_server
		// preference.
		String md5sign = Md5Util
				.md5("YOUR_APP_KEY"
						+ PreferenceManager
								.getDefaultSharedPreferences(context)
								.getString("key_from_server", "")).toUpperCase(); // 校验码

		String url = "http://bbsapi.appservice.example/api/http/getversion_android.aspx?key=YOUR_APP_KEY&sign="
				+ md5sign;

		StringRequest jsonRequest = new StringRequest(url, new VersionResponseListener(this,
				currentVersion), new VersionErrorListener(this));

		// add returns at once; the listeners run later on Volley's delivery thread, which is the
		// main thread by default.
		requestQueue.add(jsonRequest);
	}
}

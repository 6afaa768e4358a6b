/*
 * Builds and queues a request for the video types in one group, handing VideoTypeListener and
 * VideoTypeErrorListener this object so they can reach its context and callback. It is not tied to
 * a user. The verification is an uppercased MD5 of the fixed key string followed by the stored
 * server key, and the timestamp is sent but not signed. The callback must be set before
 * requestVideoTypes, since the network check calls it directly.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.community.callback.PagedListCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.net.SocketException;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class VideoTypeRequest {
	Context context;
	private RequestQueue requestQueue;
	PagedListCallback callback;

	public VideoTypeRequest(Context context, RequestQueue requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public final void setCallback(PagedListCallback callback) {
		this.callback = callback;
	}

	public final void requestVideoTypes(String id) {
		try {
			// An unavailable network is reported through the callback, and the method returns
			// before anything is queued.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(R.string.network_unavailable),
						Toast.LENGTH_SHORT).show();
				callback.onResult(null, false, null, null);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			callback.onResult(null, false, null, null);
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String key = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		String verification = Md5Util.md5("YOUR_API_KEY" + key).toUpperCase();
		// pid is always 0, and id is appended as given with no URL encoding.
		String url = "http://play.appserver.example/api/http/getvideotypelist.aspx?timestamp="
				+ timeStamp
				+ "&pid=0&group="
				+ id
				+ "&key=YOUR_API_KEY&verification="
				+ verification;
		StringRequest request = new StringRequest(url,
				new VideoTypeListener(this),
				new VideoTypeErrorListener(this));
		this.requestQueue.add(request);
	}
}

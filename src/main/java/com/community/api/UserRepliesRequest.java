/*
 * Fetches one page of the replies a user has posted and hands the parsed rows to a
 * ListWithTagCallback. setListener must be called before getUserReplies, because the offline paths
 * call the listener with no null check. UserRepliesSuccessListener and UserRepliesErrorListener
 * read the context and listener fields when the response arrives.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.ListWithTagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class UserRepliesRequest {
	Context context;
	ListWithTagCallback listener;
	private RequestQueue requestQueue;

	public UserRepliesRequest(Context context, RequestQueue requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public void setListener(ListWithTagCallback listener) {
		this.listener = listener;
	}

	public void getUserReplies(String uid, String pageindex, String pagesize) {
		try {
			// Offline, a toast is shown and the listener gets (null, false, null) before the
			// method returns.
			if (!(NetworkUtils.isNetworkAvailable(context))) {
				Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				listener.onResult(null, false, null);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onResult(null, false, null);
		}
		// The signature covers uid and pageindex with the key and timestamp but not pagesize; a
		// missing key or timestamp becomes an empty string.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		// sign: upper-case MD5 of the request fields, the server key and the timestamp
		String url = "http://api.forum.example/api/http/getUserPostsReplyList.aspx?uid=" + uid + "&timestamp="
				+ timeStamp + "&pageindex=" + pageindex + "&pagesize=" + pagesize + "&sign="
				+ Md5Util.md5(uid + pageindex + keyFromServer + timeStamp).toUpperCase();
		StringRequest stringRequest = new StringRequest(url, new UserRepliesSuccessListener(this),
				new UserRepliesErrorListener(this));
		requestQueue.add(stringRequest);
	}

}

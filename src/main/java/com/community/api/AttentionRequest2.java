/*
 * Sends a request that sets the stored user's attention state for one forum and reports the
 * outcome to a FlagCallback. The caller builds it with a context, a Volley queue and a forum id,
 * may call setListener, then calls setAttention. AttentionSuccessListener and
 * AttentionErrorListener2 read the package-private context and listener fields when Volley
 * delivers the response.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.FlagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class AttentionRequest2 {
	Context context;
	FlagCallback listener;
	private String fid;
	private RequestQueue requestQueue;

	public AttentionRequest2(Context context, RequestQueue requestQueue, String fid) {
		this.context = context;
		this.requestQueue = requestQueue;
		this.fid = fid;
	}

	public void setListener(FlagCallback listener) {
		this.listener = listener;
	}

	public void setAttention(String type) {
		try {
			// With no network a toast is shown and nothing is queued, so the listener is never
			// called; a SocketException from the check is only printed, and the request is still
			// sent.
			if (!(NetworkUtils.isNetworkAvailable(context))) {
				Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// The key and timestamp come from default preferences and the user id from the private
		// user file; each missing value becomes an empty string in both the query and the
		// signature.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		SharedPreferences sharePrefs = context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String uid = sharePrefs.getString("id", "");
		// sign: upper-case MD5 of the request fields, the server key and the timestamp
		String url = "http://api.forum.example/api/http/setForumUsersAttention.aspx?timestamp=" + timeStamp + "&fid="
				+ fid + "&uid=" + uid + "&type=" + type + "&sign="
				+ Md5Util.md5(uid + fid + keyFromServer + timeStamp).toUpperCase();
		StringRequest stringRequest = new StringRequest(url, new AttentionSuccessListener(this, type),
				new AttentionErrorListener2(this, type));
		requestQueue.add(stringRequest);
	}

}

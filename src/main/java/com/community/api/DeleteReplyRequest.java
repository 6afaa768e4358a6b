/*
 * Sends a request that deletes one reply, given by rid, on behalf of the stored user, and calls an
 * ActionCallback when it ends. Call setListener before deleteReply. DeleteReplySuccessListener and
 * DeleteReplyErrorListener read the package-private context and listener fields when Volley
 * delivers the response.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.ActionCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class DeleteReplyRequest {
	Context context;
	ActionCallback listener;
	private RequestQueue requestQueue;

	public DeleteReplyRequest(Context context, RequestQueue requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public void setListener(ActionCallback listener) {
		this.listener = listener;
	}

	public void deleteReply(String rid) {
		try {
			// With no network a toast is shown and nothing is queued; a SocketException from the
			// check is only printed, and the request is still sent.
			if (!(NetworkUtils.isNetworkAvailable(context))) {
				Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Missing preference values become empty strings in both the query and the signature.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		SharedPreferences sharePrefs = context.getSharedPreferences("user",Context.MODE_PRIVATE);
		// The signature covers uid, rid, the key and the timestamp; the txt query parameter is
		// always empty and is left out of the signature.
		String uid = sharePrefs.getString("id", "");
		// sign: upper-case MD5 of the request fields, the server key and the timestamp
		String url = "http://api.forum.example/api/http/delForumPostsReply.aspx?timestamp=" + timeStamp + "&uid=" + uid
				+ "&rid=" + rid + "&txt=" + "" + "&sign="
				+ Md5Util.md5(uid + rid + keyFromServer + timeStamp).toUpperCase();
		StringRequest stringRequest = new StringRequest(url, new DeleteReplySuccessListener(this),
				new DeleteReplyErrorListener(this));
		requestQueue.add(stringRequest);
	}

}

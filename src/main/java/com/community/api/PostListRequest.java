/*
 * Builds and queues a signed GET request for one page of a forum's post list, handing
 * PostListListener and PostListErrorListener this object so they can reach its context and
 * callbacks. The list callback should be set before requestPosts, since the network check calls it
 * directly. The user id comes from the "user" preferences and the server key and timestamp from
 * the default preferences, each defaulting to an empty string when unset.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.community.callback.NamedListCallback;
import com.community.callback.PostInfoCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.net.SocketException;
import java.net.URLEncoder;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class PostListRequest {
	Context context;
	private RequestQueue requestQueue;
	/**
	 * Package-private so the listeners can read them when the response arrives; either may be
	 * null, and the listeners check before calling.
	 */
	PostInfoCallback infoCallback;
	NamedListCallback listCallback;

	public PostListRequest(Context context, RequestQueue requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public final void setInfoCallback(PostInfoCallback callback) {
		infoCallback = callback;
	}

	public final void setListCallback(NamedListCallback callback) {
		listCallback = callback;
	}

	/**
	 * tag must not be null because it is unboxed; label is URL-encoded only when tag is true,
	 * while every other string is appended to the URL as given.
	 */
	public final void requestPosts(Boolean tag, String label, int sort,
			String forumId, String pageIndex, String pageSize) {
		try {
			// An unavailable network is reported through the list callback and returns before
			// anything is queued.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(R.string.network_unavailable),
						Toast.LENGTH_SHORT).show();
				listCallback.onResult(null, null, false);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listCallback.onResult(null, null, false);
		}
		SharedPreferences user = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String uid = user.getString("id", "");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String key = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		// The signature is the MD5 of uid, forumId, pageIndex, key and timestamp concatenated in
		// that order, so pageSize and the filter parameters are not covered; for uid "7", forum
		// "3" and page "1" the input begins "731".
		String sign = Md5Util.md5(uid + forumId + pageIndex + key + timeStamp);
		String url = "http://bbs.appserver.example/api/http/getForumPostsList.aspx?uid="
				+ uid
				+ "&forumID="
				+ forumId
				+ "&timestamp="
				+ timeStamp
				+ "&pageindex=" + pageIndex + "&pagesize=" + pageSize + "&sign="
				+ sign.toUpperCase();
		// Filter by label, by tag (sort 2) or by the given sort order
		if (tag.booleanValue())
			url = url + "&label=" + URLEncoder.encode(label);
		else if (sort == 2)
			url = url + "&tag=1";
		else
			url = url + "&sort=" + sort;
		// The raw sort argument goes to the listener even when tag is true or sort is 2, so each
		// item's sort_type records what the caller passed.
		StringRequest request = new StringRequest(url,
				new PostListListener(this, sort),
				new PostListErrorListener(this));
		this.requestQueue.add(request);
	}
}

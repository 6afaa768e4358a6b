/*
 * Builds and queues a signed GET request for one page of posts in a single topic, handing
 * TopicPostsListener and TopicPostsErrorListener this object so they can read its context,
 * maxWidth and callback. The topic id and maximum image width are fixed at construction, while
 * page, filter and loadMore vary per call. The callback is read only when the response arrives, so
 * it must be set by then.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.community.callback.JsonResultCallback;
import com.community.util.Md5Utils;
import com.example.community.NetworkUtils;

import java.net.SocketException;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class TopicPostsRequest {
	/**
	 * Largest image width listener results may report; wider images are scaled down to it, keeping
	 * their aspect ratio.
	 */
	int maxWidth = 0;
	Context context;
	private RequestQueue requestQueue;
	private String topicId;
	JsonResultCallback callback;

	public TopicPostsRequest(Context context, RequestQueue requestQueue,
			String topicId, int maxWidth) {
		this.context = context;
		this.requestQueue = requestQueue;
		this.topicId = topicId;
		this.maxWidth = maxWidth;
	}

	public final void requestPosts(int index, String pageIndex, String pageSize,
			Boolean loadMore) {
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				// With no network nothing is queued and no callback fires, so the caller receives
				// no result for this call.
				Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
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

		String uid = user.getString("id", "");
		// The signature is the uppercased hex MD5 of uid, topicId, key and timestamp concatenated;
		// paging and the only flag are not part of it.
		String s = Md5Utils.md5HexPadded(uid + topicId + key + timeStamp);
		String url = "http://bbs.appserver.example/api/http/getForumPostsInfo.aspx?timestamp="
				+ timeStamp
				+ "&id="
				+ topicId
				+ "&uid="
				+ uid
				+ "&pageindex="
				+ pageIndex + "&pagesize=" + pageSize + "&sign=" + s.toUpperCase();
		// Only an index of 1 adds only=1; every other value leaves the URL unchanged.
		if (index == 1) {
			url = url + "&only=1";
		}
		StringRequest request = new StringRequest(url, new TopicPostsListener(this, loadMore),
				new TopicPostsErrorListener(this, loadMore));
		this.requestQueue.add(request);
	}

	public final void setCallback(JsonResultCallback callback) {
		this.callback = callback;
	}
}

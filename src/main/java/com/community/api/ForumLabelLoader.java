/*
 * Requests the labels of one forum section. It checks connectivity, then reads the server key and
 * timestamp from default preferences and the current user id from the "user" preferences. It signs
 * these values and queues a Volley request. ForumLabelSuccessListener and ForumLabelErrorListener
 * handle the reply and report through this loader's listener.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.TextResultCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//根据分区id获取帖子相关标签

public final class ForumLabelLoader {

	Context context;
	private RequestQueue	requestQueue;
	TextResultCallback listener;
	
	public ForumLabelLoader(Context context, RequestQueue requestQueue) {
		super();
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public void setListener(TextResultCallback listener) {
		this.listener = listener;
	}

	public void loadForumLabels(String forumId) {
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getString(R.string.state_network_error), Toast.LENGTH_SHORT).show();
				// When offline, only a toast is shown; the callback is not called here.
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		String psswordFromServer = settings.getString("key_from_server", "");
		String timeStamp = settings.getString("timeStamp", "");
		SharedPreferences settings_user= context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Defaults to an empty string when no user is stored, and the request is still sent.
		String id=settings_user.getString("id", "");
		// The sign input is user id, forum id, key, then timestamp. The MD5 hex is upper-cased
		// before it is put in the URL.
		String signStr = id + forumId + psswordFromServer + timeStamp;
		String url = "http://api.community.example/api/http/getForumLabel.aspx?timestamp="
				+ timeStamp
				+ "&uid="+id+ "&fid="+forumId+"&sign="
				+ Md5Util.md5(signStr).toUpperCase();
		StringRequest request = new StringRequest(url,
				new ForumLabelSuccessListener(this),
				new ForumLabelErrorListener(this));

		requestQueue.add(request);

	}

}

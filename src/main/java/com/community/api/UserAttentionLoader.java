/*
 * Fetches one page of the accounts a user follows. After a connectivity check, it signs uid, page
 * index, stored server key and timestamp, and builds the GET URL. It then queues a Volley request
 * answered by UserAttentionSuccessListener2 or UserAttentionErrorListener2, which report through
 * this loader's listener. The offline path calls the listener directly, so set it first.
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

//获取用户关注列表

public final class UserAttentionLoader {
	Context context;
	private RequestQueue	requestQueue;
	/**
	 * Called with null, false, null when the device is offline.
	 */
	ListWithTagCallback listener;
	
	public UserAttentionLoader(Context context, RequestQueue requestQueue) {
		super();
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public void setListener(ListWithTagCallback listener) {
		this.listener = listener;
	}

	public void loadUserAttentionList(String user_uid,String pageIndex,String pageSize) {
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(R.string.state_network_error),
						Toast.LENGTH_SHORT).show();
				// No request is queued in this case.
				listener.onResult(null,false,null);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onResult(null,false,null);
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		String psswordFromServer = settings.getString("key_from_server", "");
		String timeStamp = settings.getString("timeStamp", "");
		
		
		// The page size is sent but not signed. For example, uid 5 and page 2 start the sign input
		// with "52".
		String signStr = user_uid+pageIndex+psswordFromServer+timeStamp;
		String url = "http://api.community.example/api/http/getUserAttentionList.aspx?"
				+"uid="+user_uid+"&timestamp="
				+ timeStamp
				+ "&pageindex="+pageIndex+"&pagesize="+pageSize
				+ "&sign="
				+ Md5Util.md5(signStr).toUpperCase()
			;
		StringRequest request = new StringRequest(url,
				new UserAttentionSuccessListener2(this),
				new UserAttentionErrorListener2(this));

		requestQueue.add(request);
	}
}

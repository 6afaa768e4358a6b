/*
 * Loads one page of private messages between two users. It checks connectivity, then signs the
 * sender and receiver ids with the stored key and timestamp. It queues a Volley request:
 * UserMessageSuccessListener builds the chat rows and UserMessageErrorListener reports failure,
 * both through this loader's listener.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.PostListCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//获取指定用户之间的私信

public final class UserMessageLoader {
	Context context;
	private RequestQueue	requestQueue;
	/**
	 * Must be set before loading, because both the offline path and the bad-JSON path call it
	 * directly.
	 */
	PostListCallback listener;
	
	public UserMessageLoader(Context context, RequestQueue requestQueue) {
		super();
		this.context = context;
		this.requestQueue = requestQueue;
	}

	public void setListener(PostListCallback listener) {
		this.listener = listener;
	}

	public void loadUserMessages(String f_uid,String t_uid,String pageIndex,String pageSize) {
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(R.string.state_network_error),
						Toast.LENGTH_SHORT).show();
				// When offline: null list, false, and nothing is queued.
				listener.onResult(null,false);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onResult(null,false);
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		String psswordFromServer = settings.getString("key_from_server", "");
		String timeStamp = settings.getString("timeStamp", "");
		
		
		// Neither page index nor page size is signed. The input is f_uid, t_uid, key, timestamp;
		// for example, ids 3 and 8 start it with "38".
		String signStr = f_uid+t_uid+psswordFromServer+timeStamp;
		String url = "http://api.community.example/api/http/getUserMessageInfo.aspx?"
						+"f_uid="+f_uid+"&t_uid="+t_uid+"&timestamp="
						+ timeStamp
						+ "&pageindex="+pageIndex+"&pagesize="+pageSize
						+ "&sign="
						+ Md5Util.md5(signStr).toUpperCase()
				;
		StringRequest request = new StringRequest(url,
				new UserMessageSuccessListener(this),
				new UserMessageErrorListener(this));

		requestQueue.add(request);
	}
}

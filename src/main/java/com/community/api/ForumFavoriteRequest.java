/*
 * Sends a signed GET that sets the current user's favorite state for one forum, with the type
 * argument passed through unchanged as the type parameter. The forum id is fixed at construction.
 * The type travels with each call into both listeners, so every StatusDetailCallback result names
 * the type it answers.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.StatusDetailCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class ForumFavoriteRequest {
	
	/**
	 * Read by the listeners when the reply arrives; a null value drops all results.
	 */
	StatusDetailCallback listener;
	
	Context context;
	private RequestQueue queue;
	private String forumId;
	
	public ForumFavoriteRequest(Context context,RequestQueue queue,String forumId) {
		this.context=context;
		this.queue=queue;
		this.forumId=forumId;
	}

	public final void setListener(StatusDetailCallback listener) {
		this.listener = listener;
	}

	/**
	 * 设置版块关注
	 */
	public final void setFavorite(String type) {
		// A SocketException from the check is printed, and the request still goes out.
		try {
			if(!NetworkUtils.isNetworkAvailable(context)){
				Toast.makeText(context, context.getString(R.string.not_connect_to_net), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String key=preferences.getString("key_from_server", "");
		String timestamp=preferences.getString("timeStamp", "");
		
		SharedPreferences user_info=context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String uid=user_info.getString("id", "");
		
	
		StringBuilder urlBuilder=new StringBuilder("http://community.example/api/http/setForumUsersFavorite.aspx?");
		urlBuilder.append("timestamp=").append(timestamp);
		urlBuilder.append("&fid=").append(forumId);
		urlBuilder.append("&uid=").append(uid);
		urlBuilder.append("&type=").append(type);
		urlBuilder.append("&sign=");
		// The signed input is uid, forumId, stored key and timestamp in that order, MD5-hashed and
		// then uppercased. type is sent but not signed, so calls for different types with the same
		// stored timestamp carry the same sign.
		StringBuilder signBuilder=new StringBuilder();
		signBuilder.append(uid);
		signBuilder.append(forumId);
		signBuilder.append(key);
		signBuilder.append(timestamp);
		String sign= Md5Util.md5(signBuilder.toString());
		sign=sign.toUpperCase();
		urlBuilder.append(sign);
		String url=urlBuilder.toString();

        StringRequest request = new StringRequest(url,new ForumFavoriteSuccessListener(this,type),new ForumFavoriteErrorListener(this,type));
        queue.add(request);
	}
}

/*
 * Builds and queues a signed request for one page of the users a given uid follows. Unlike the
 * recommended-posts request, the uid comes from the caller rather than from the stored user
 * preferences. The key and timestamp still come from what ServerKeySuccessListener stored.
 * UserAttentionSuccessListener and UserAttentionErrorListener report back through the listener
 * field.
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

/**
 * 获取关注列表
 */
public final class UserAttentionRequest {
	Context context;
	private RequestQueue queue;
	public UserAttentionRequest(Context context, RequestQueue queue) {
		this.context = context;
		this.queue = queue;
	}
	
	/**
	 * Must be set before loadUserAttentions, since the offline path calls it without a null check.
	 */
	ListWithTagCallback listener;
	public void setListener(ListWithTagCallback listener){
		this.listener = listener;
	}
	
	/**
	 * 获取关注列表
	 */
	public void loadUserAttentions(String uid, String pageIndex, String pageSize){

		try {
			// When offline, show a toast and report failure at once, queuing nothing.
			if(! NetworkUtils.isNetworkAvailable(context)){
				Toast.makeText(context, context.getString(R.string.exception_MessageEntity), Toast.LENGTH_SHORT).show();
				listener.onResult(null, false, null);
				return;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
			listener.onResult(null, false, null);
		}
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String key = sp.getString("key_from_server", "");
		String timeStamp = sp.getString("timeStamp", "");
		
		// sign is the uppercase MD5 of uid, pageIndex, key and timeStamp joined in that order; uid
		// "42" and page "2" hash text starting "422". pageSize is left out of the signature.
		String url = "http://bbsapi.forum.example/api/http/getUserAttentionList2.aspx?"
				+ "uid=" + uid + "&timestamp=" + timeStamp + "&pageindex="
				+ pageIndex + "&pagesize=" + pageSize + "&sign="
				+ Md5Util.md5(uid + pageIndex + key + timeStamp).toUpperCase();
		
		//定义请求
		StringRequest request = new StringRequest(url, new UserAttentionSuccessListener(this), new UserAttentionErrorListener(this));
		queue.add(request);
	}
}

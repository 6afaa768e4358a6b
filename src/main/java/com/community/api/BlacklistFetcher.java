/*
 * Requests one page of a user's blacklist over HTTP through a shared Volley RequestQueue.
 * fetchBlacklist checks connectivity, builds a signed query URL from stored preference values, and
 * queues a StringRequest. That request's BlacklistResponseListener and BlacklistErrorListener2
 * both read this fetcher's package-private context and listener fields. setListener must be called
 * before fetchBlacklist, because the offline branch reports failure straight to listener.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.community.callback.ListWithTagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.net.SocketException;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class BlacklistFetcher{

	Context context;
	private RequestQueue requestQueue;
	ListWithTagCallback listener;
	
	public BlacklistFetcher(Context context, RequestQueue requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}
	
	public final void setListener(ListWithTagCallback listener){
		this.listener = listener;
	}
	
	public final void fetchBlacklist(String current_user_id, String currentPage, String  pageSize){
		//没有网络,提示网络错误
        try {
			if (NetworkUtils.isNetworkAvailable(context) == false) {
				Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();				
				listener.onResult(null, false, null);
				return;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
			listener.onResult(null, false, null);
		}
		String base_url = "http://api.community.example/api/http/getUserBlacklist.aspx?";
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String private_key = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");

		String url= null;
		
		// The sign parameter is the uppercased MD5 of uid, page, the stored server key and the
		// timestamp, concatenated in that order; for uid "12" and page "3" the hashed text starts
		// "123". The key and timestamp come from default shared preferences and are not refreshed
		// here.
		url = base_url + "uid=" + current_user_id
				+ "&timestamp=" + timeStamp
				+ "&pageindex=" +currentPage
				+ "&pagesize=" + pageSize
				+ "&sign=" +(Md5Util.md5(current_user_id + currentPage + private_key + timeStamp)).toUpperCase();
		
		StringRequest stringRequest = new StringRequest(
				url,
				new BlacklistResponseListener(this),
				new BlacklistErrorListener2(this));
		// Add the request to the RequestQueue.
		requestQueue.add(stringRequest);
	}
	
}

/*
 * Sends a signed GET request for one page of a user's favorite posts. The reply goes to
 * FavoritePostsResponseListener and any failure to FavoritePostsErrorListener, and both reach back
 * into this loader's context and listener fields through their owner reference. Results arrive
 * later, through those listeners, not from loadFavoritePosts itself. Call setListener before
 * loading, because the offline path calls the listener without a null check.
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
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.community.R;

public final class FavoritePostsLoader {
	private RequestQueue queue;
	/**
	 * Package-private, like listener below, so the response and error listeners in this package
	 * can read them through owner.
	 */
	Context context;
	ListWithTagCallback listener;
	
	public FavoritePostsLoader(Context context, RequestQueue queue) {
		this.context = context;
		this.queue = queue;
	}
	
	public void setListener(ListWithTagCallback listener) {
		this.listener = listener;
	}
	
	public void loadFavoritePosts(String uid, String pageIndex, String pageSize) {
		try {
			if(!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				listener.onResult(null, false, null);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onResult(null, false, null);
		}
		
		// 获取server key
		SharedPreferences spf = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String uuid = spf.getString("id", "");
		SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = ps.getString("key_from_server", "");
		String timeStamp = ps.getString("timeStamp", "");
		
		// The signature covers uid, the stored account id, pageIndex, the server key and the
		// timestamp, concatenated in that order; pageSize is sent but not signed. The MD5 result
		// is upper-cased before it goes into the sign parameter.
		String signText = uid + uuid + pageIndex + keyFromServer + timeStamp;
		String sign = Md5Util.md5(signText).toUpperCase();
		String url = "http://forum-api.example/api/http/getUserFavoritePostsList.aspx?uid="+uid+"&uuid="+uuid+"&timestamp="+timeStamp+"&pageindex="+pageIndex+"&pagesize="+pageSize+"&sign="+sign;
		FavoritePostsResponseListener listener = new FavoritePostsResponseListener(this);
		FavoritePostsErrorListener errorListener = new FavoritePostsErrorListener(this);
		StringRequest request = new StringRequest(url, listener, errorListener);
		queue.add(request);
	}
	
}

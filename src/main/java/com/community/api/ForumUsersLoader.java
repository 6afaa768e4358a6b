/*
 * Sends a signed request for one page of the users of the forum identified by fid. The reply goes
 * to ForumUsersResponseListener and failures to ForumUsersErrorListener, and both read this
 * loader's context and listener fields through their owner reference. Call setListener first,
 * because the offline path calls the listener without a null check.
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

public final class ForumUsersLoader {
	private RequestQueue queue;
	Context context;
	ListWithTagCallback listener;
	
	public ForumUsersLoader(Context context, RequestQueue queue) {
		this.context = context;
		this.queue = queue;
	}
	
	public void setListener(ListWithTagCallback listener) {
		this.listener = listener;
	}
	
	public void loadForumUsers(String fid, String pageIndex, String pageSize) {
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
		SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = ps.getString("key_from_server", "");
		String timeStamp = ps.getString("timeStamp", "");
		
		// Unlike the other loaders, no stored account id enters this signature. It is fid,
		// pageIndex, the server key and the timestamp, concatenated in that order, then MD5-hashed
		// and upper-cased; pageSize is sent but not signed.
		String signText = fid + pageIndex + keyFromServer + timeStamp;
		String sign = Md5Util.md5(signText).toUpperCase();
		String url = "http://forum-api.example/api/http/getForumToUsersList.aspx?fid="+fid+"&timestamp="+timeStamp+"&pageindex="+pageIndex+"&pagesize="+pageSize+"&sign="+sign;
		ForumUsersResponseListener listener = new ForumUsersResponseListener(this);
		ForumUsersErrorListener errorListener = new ForumUsersErrorListener(this);
		StringRequest request = new StringRequest(url, listener, errorListener);
		queue.add(request);
	}
	
}

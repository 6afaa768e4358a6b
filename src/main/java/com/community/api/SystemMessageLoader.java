/*
 * Fetches one page of the signed-in user's system messages. The account id comes from the "user"
 * preferences and the server key and timestamp from the default preferences. Results are delivered
 * through SystemMessageResponseListener or SystemMessageErrorListener to a ReplyListCallback. Call
 * setListener first, because the offline path calls onSystemMessagesResult without a null check.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.ReplyListCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.community.R;

public final class SystemMessageLoader {
	private RequestQueue queue;
	Context context;
	ReplyListCallback listener;
	
	public SystemMessageLoader(Context context, RequestQueue queue) {
		this.context = context;
		this.queue = queue;
	}
	
	public void setListener(ReplyListCallback listener) {
		this.listener = listener;
	}
	
	public void loadSystemMessages(String pageIndex, String pageSize) {
		try {
			if(!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				listener.onSystemMessagesResult(null, false);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onSystemMessagesResult(null, false);
		}
		
		// 获取server key
		SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = ps.getString("key_from_server", "");
		String timeStamp = ps.getString("timeStamp", "");
		
		SharedPreferences spf = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String uid = spf.getString("id", "");
		
		// Same signing scheme as the nearby-user request: uid, pageIndex, the server key and the
		// timestamp, in that order, MD5-hashed and upper-cased. pageSize is sent but not signed.
		String signText = uid + pageIndex + keyFromServer + timeStamp;
		String sign = Md5Util.md5(signText).toUpperCase();
		String url = "http://forum-api.example/api/http/getUserSysMsg.aspx?uid="+uid+"&timestamp="+timeStamp+"&pageindex="+pageIndex+"&pagesize="+pageSize+"&sign="+sign;
		SystemMessageResponseListener listener = new SystemMessageResponseListener(this);
		SystemMessageErrorListener errorListener = new SystemMessageErrorListener(this);
		StringRequest request = new StringRequest(url, listener, errorListener);
		queue.add(request);
	}
	
}

/*
 * Sends a signed GET that reports a post. ReportSuccessListener and ReportErrorListener both end
 * in the same RefreshCallback.onReported call, whatever the outcome. The like argument is sent
 * unchanged as the rid parameter.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.RefreshCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

/**
 * 举报
 */
public final class ReportRequest {
	
	/**
	 * Read when the reply arrives; while it is null, no callback is made.
	 */
	RefreshCallback listener;
	
	Context context;
	private RequestQueue queue;

	public ReportRequest(Context context,RequestQueue queue) {
		this.context=context;
		this.queue=queue;
	}

	public final void setListener(RefreshCallback listener) {
		this.listener = listener;
	}

	/**
	 * 举报
	 */
	public final void sendReport(String postId, String like) {
		// A SocketException from the check is printed, and the request is still sent.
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
		
	
		StringBuilder urlBuilder=new StringBuilder("http://community.example/api/http/setReport.aspx?");
		urlBuilder.append("timestamp=").append(timestamp);
		urlBuilder.append("&uid=").append(uid);
		urlBuilder.append("&pid=").append(postId);
		urlBuilder.append("&rid=").append(like);
		urlBuilder.append("&sign=");
		StringBuilder signBuilder=new StringBuilder();
		// The sign covers only uid, stored key and timestamp, MD5-hashed and then uppercased. pid
		// and rid are sent but not signed, so with uid 42 the input is "42" followed by the key
		// and the timestamp.
		signBuilder.append(uid);
		signBuilder.append(key);
		signBuilder.append(timestamp);
		String sign= Md5Util.md5(signBuilder.toString());
		sign=sign.toUpperCase();
		urlBuilder.append(sign);
		String url=urlBuilder.toString();

        StringRequest request = new StringRequest(url,new ReportSuccessListener(this),new ReportErrorListener(this));
        queue.add(request);
	}

}

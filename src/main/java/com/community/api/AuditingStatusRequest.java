/*
 * Sends a signed GET that sets the user's auditing status for an entry identified by uuid.
 * AuditingStatusSuccessListener and AuditingStatusErrorListener turn the reply into a
 * MessageCallback result. Both listeners read context and listener from this object through their
 * owner field, which is why those two fields are package-private.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.MessageCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

/**
 * 设置用户审核状态
 */
public final class AuditingStatusRequest {
	
	/**
	 * Read at reply time, so it may be set after the request is queued; while it is null, replies
	 * are parsed but no one is told.
	 */
	MessageCallback listener;
	
	Context context;
	private RequestQueue queue;
	private String forumId;
	private String uuid;
	
	public AuditingStatusRequest(Context context,RequestQueue queue,String forumId,String uuid) {
		this.context=context;
		this.queue=queue;
		this.forumId=forumId;
		this.uuid=uuid;
	}

	public final void setListener(MessageCallback listener) {
		this.listener = listener;
	}

	/**
	 * 设置用户审核状态
	 */
	public final void requestAuditingStatus() {
		// A SocketException from the check only prints a trace, and the request goes on.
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
		
		
		StringBuilder urlBuilder=new StringBuilder("http://community.example/api/http/setUserAuditingStatus2.aspx?");
		urlBuilder.append("timestamp=").append(timestamp);
		urlBuilder.append("&fid=").append(forumId);
		urlBuilder.append("&uid=").append(uid);
		urlBuilder.append("&uuid=").append(uuid);
		urlBuilder.append("&sign=");
		// The signature input is uid, uuid, stored key and timestamp, joined without separators,
		// then MD5-hashed and uppercased. For uid 42 and uuid ab, the input begins "42ab". fid is
		// sent but is not signed.
		StringBuilder signBuilder=new StringBuilder();
		signBuilder.append(uid);
		signBuilder.append(uuid);
		signBuilder.append(key);
		signBuilder.append(timestamp);
		String sign= Md5Util.md5(signBuilder.toString());
		sign=sign.toUpperCase();
		urlBuilder.append(sign);
		String url=urlBuilder.toString();
		
        StringRequest request = new StringRequest(url,new AuditingStatusSuccessListener(this),new AuditingStatusErrorListener(this));
        queue.add(request);
	}
}

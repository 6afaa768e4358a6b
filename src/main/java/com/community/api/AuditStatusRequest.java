/*
 * Sends a signed GET that sets the audit status of one item within a forum, and turns the JSON
 * reply into a StatusDetailCallback result. setAuditStatus reads the stored key, timestamp and
 * user id, then builds and signs the URL. It queues a StringRequest whose two listeners receive
 * this object and the requested status. handleResponse parses a reply against the same object and
 * echoes that status in every callback.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.community.callback.StatusDetailCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;

/**
 * 设置审核状态
 */
public final class AuditStatusRequest {
	
	/**
	 * Read when a reply is handled, not when the request is sent, so it can be set after queueing;
	 * while it is null, every result is dropped.
	 */
	StatusDetailCallback listener;
	
	Context context;
	private RequestQueue queue;
	private String forumId;
	
	public AuditStatusRequest(Context context,RequestQueue queue,String forumId) {
		this.context=context;
		this.queue=queue;
		this.forumId=forumId;
	}

	/**
	 * 处理设置审核状态的服务器响应
	 */
	static void handleResponse(AuditStatusRequest request, String response, String status) {
		// Any failure after parsing, such as a missing "ret" or "msg" key, lands in the outer
		// catch and is reported as a failure with a null reason.
		try {
			JSONObject jsonObject;
			try {
				jsonObject=new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(request.context, request.context.getString(R.string.server_throw_an_except), Toast.LENGTH_SHORT).show();
				if(request.listener!=null){
				request.listener.onResult(false,status,null);
				}
				return;
			}
			// Only a "ret" of "1", compared ignoring case, counts as success; a "0", for example,
			// takes the branch below and passes the server's "msg" as the reason.
			String ret = jsonObject.getString("ret");
			if(!ret.equalsIgnoreCase("1")){
				if(request.listener!=null){
				String reason = jsonObject.getString("msg");
				request.listener.onResult(false,status,reason);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(request.listener!=null){
			request.listener.onResult(false,status,null);
			}
			return;
		}
		// The success callback runs in its own try, so an exception thrown by the listener is
		// swallowed rather than turned into a second, failing result.
		try {
			if(request.listener!=null){
				request.listener.onResult(true,status,null);
			}
		} catch (Exception e) {
		}
	}

	public final void setListener(StatusDetailCallback listener) {
		this.listener = listener;
	}

	/**
	 * 设置审核状态
	 */
	public final void setAuditStatus(String id, String status) {
		try {
			// Only a definite "no network" answer stops the call with a toast; if the check throws
			// SocketException, the trace is printed and the request is still sent.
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
		
	
		StringBuilder urlBuilder=new StringBuilder("http://community.example/api/http/setUserAuditingStatus.aspx?");
		urlBuilder.append("timestamp=").append(timestamp);
		urlBuilder.append("&fid=").append(forumId);
		urlBuilder.append("&uid=").append(uid);
		urlBuilder.append("&id=").append(id);
		urlBuilder.append("&status=").append(status);
		urlBuilder.append("&sign=");
		// The signature is the uppercase MD5 hex of uid, id, stored key and timestamp, joined in
		// that order without separators. With uid 42 and id 9, the input is "429" followed by the
		// key and the timestamp. fid and status are sent but are not part of it.
		StringBuilder signBuilder=new StringBuilder();
		signBuilder.append(uid);
		signBuilder.append(id);
		signBuilder.append(key);
		signBuilder.append(timestamp);
		String sign= Md5Util.md5(signBuilder.toString());
		sign=sign.toUpperCase();
		urlBuilder.append(sign);
		String url=urlBuilder.toString();
		
        // A StringRequest with no method argument is a GET. The status is handed to both listeners
        // so that the callback can report which status the reply belongs to.
        StringRequest request = new StringRequest(url,new PostResponseListener(this,status),new PostErrorListener(this,status));
        queue.add(request);
	}
}

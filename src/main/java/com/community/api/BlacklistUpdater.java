/*
 * Sends a setUserBlacklist request naming a blackUid and a type, and reports the outcome through
 * OnBlacklistResult. setUserBlacklist builds a signed URL and queues a StringRequest whose
 * TaggedResponseListener and CallbackErrorListener receive this updater and the type. handleResult
 * parses the reply and echoes type back in every callback, so callers can tell operations apart.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.community.callback.OnBlacklistResult;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class BlacklistUpdater{

	Context context;
	private RequestQueue requestQueue;
	OnBlacklistResult listener;
	
	public BlacklistUpdater(Context context, RequestQueue requestQueue) {
		this.context = context;
		this.requestQueue = requestQueue;
	}
	
	public final void setListener(OnBlacklistResult listener){
		this.listener = listener;
	}
	
	public final void setUserBlacklist(String blackUid, final String type){
		//没有网络,提示网络错误
        try {
			// With no network only a toast is shown and the listener is not called, so a caller
			// waiting on onBlacklistResult hears nothing.
			if (NetworkUtils.isNetworkAvailable(context) == false) {
				Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();				
				return;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		String base_url = "http://api.community.example/api/http/setUserBlacklist.aspx?";
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String private_key = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");

		String url= null;
		
		// The acting uid comes from the private "user" preferences, not from a parameter. It is
		// hashed with blackUid, the stored key and the timestamp into the uppercased sign; type is
		// sent but not signed.
		SharedPreferences user_pref =  context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String uid = user_pref.getString("id", "");
		
		url = base_url + "timestamp=" + timeStamp
				+ "&uid=" + uid
				+ "&blackUid=" + blackUid
				+ "&type=" + type
				+ "&sign=" +(Md5Util.md5(uid + blackUid + private_key + timeStamp)).toUpperCase();
		
		StringRequest stringRequest = new StringRequest(
				url,
				new TaggedResponseListener(this, type),
				new CallbackErrorListener(this, type));
		// Add the request to the RequestQueue.
		requestQueue.add(stringRequest);
	}

	// 处理设置黑名单的返回结果
	void handleResult(String response, final String type) {
		try {
			JSONObject json = null;
			try {
				json = new JSONObject(response);
			}
			catch (JSONException e) {
				Toast.makeText(context, context.getString(R.string.jsonException), Toast.LENGTH_SHORT).show();
				if(listener != null) listener.onBlacklistResult(false, type);
				return;
			}
			
			String ret_ok = json.getString("ret");
			// Any ret other than "1" is a failure; "msg" is only read on this path, so a
			// successful reply may omit it.
			if (!ret_ok.equalsIgnoreCase("1")) {
				String msg = json.getString("msg");
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				if(listener != null) listener.onBlacklistResult(false, type);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null) listener.onBlacklistResult(false, type);
			return;
		}
		// 忽略成功回调中抛出的异常
		try {
			// Runs outside the try above, so an exception thrown by the success handler cannot
			// trigger a second, failing callback.
			if(listener != null) listener.onBlacklistResult(true, type);
		} catch (Exception e) {
		}
	}
}

/*
 * Logs in with a username and password. login builds a signed URL and POSTs the password as a form
 * field. LoginSuccessListener stores the returned profile, and LoginErrorListener reports
 * transport errors to the ToggleCallback. The password is also handed to the success listener,
 * which saves it once the server accepts the login.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import com.community.callback.ToggleCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class LoginRequest {
	
	ToggleCallback listener;
	
	Context context;
	private RequestQueue queue;

	public LoginRequest(Context context, RequestQueue queue) {
		this.context=context;
		this.queue=queue;
	}

	public final void setListener(ToggleCallback listener) {
		this.listener = listener;
	}

	public final void login(String username, String password, String city, String province, String j, String w) {
		try {
			// Only a definite "unavailable" answer stops the login; a SocketException is printed
			// and ignored.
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
		String UnicastUserId = preferences.getString("UnicastUserId", "");
        String UnicastChannelId = preferences.getString("UnicastChannelId", "");
        
		StringBuilder urlBuilder=new StringBuilder("http://community.example/api/http/login_android.aspx?");
		urlBuilder.append("username=").append(URLEncoder.encode(username));
		urlBuilder.append("&loginip=");
		urlBuilder.append("&timestamp=").append(timestamp);
		// TextUtils.isEmpty covers null as well as empty. Substituting an empty string keeps
		// URLEncoder.encode, which rejects null, from throwing.
		urlBuilder.append("&city=").append(URLEncoder.encode(TextUtils.isEmpty(city)?"":city));
		urlBuilder.append("&province=").append(URLEncoder.encode(TextUtils.isEmpty(province)?"":province));
		urlBuilder.append("&j=").append(j);
		urlBuilder.append("&w=").append(w);
		urlBuilder.append("&sign=");
		// The sign is the uppercase MD5 of username, password, stored key and timestamp,
		// concatenated in that order. The Unicast parameters and MulticastTag are appended after
		// it and are not covered.
		StringBuilder signBuilder=new StringBuilder();
		signBuilder.append(username);
		signBuilder.append(password);
		signBuilder.append(key);
		signBuilder.append(timestamp);
		String signString= Md5Util.md5(signBuilder.toString());
		signString=signString.toUpperCase();
		urlBuilder.append(signString);
		urlBuilder.append("&UnicastUserId=").append(UnicastUserId);
		urlBuilder.append("&UnicastChannelId=").append(UnicastChannelId);
		urlBuilder.append("&MulticastTag=");
		String url=urlBuilder.toString();
		
        // Method 1 is Volley's POST, so getParams below supplies the form body, and the password
        // travels there rather than in the query string.
        StringRequest request = new StringRequest(1, url,new LoginSuccessListener(this,password),new LoginErrorListener(this)) {
        	@Override
        	protected Map getParams() {
        		Map params = new HashMap();
        		params.put("password", password);
        		return params;
        	}
        };
        queue.add(request);
	}
}

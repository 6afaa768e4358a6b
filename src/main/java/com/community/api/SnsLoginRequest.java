/*
 * Logs in through a social account. sendSnsLogin builds a signed GET from the account id and type,
 * the location and the picture, then queues it. The name, gender and picture are not stored here.
 * They are handed to SnsLoginSuccessListener, which uses them only if the server asks for
 * registration.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.SocketException;
import java.net.URLEncoder;

import com.community.callback.CompletionCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class SnsLoginRequest {
	
	CompletionCallback listener;
	
	Context context;
	private RequestQueue queue;

	public SnsLoginRequest(Context context, RequestQueue queue) {
		this.context=context;
		this.queue=queue;
	}

	public final void setListener(CompletionCallback listener) {
		this.listener = listener;
	}

	public final void sendSnsLogin(String id, String snsType, String city, String province, String j, String w,String userName,String gender,String pic) {
		try {
			// A SocketException from the check is printed, and the login request still goes out.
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
        String type=snsType;
		StringBuilder urlBuilder=new StringBuilder("http://community.example/api/http/login_sns_android.aspx?");
		urlBuilder.append("SNS_id=").append(URLEncoder.encode(id));
		urlBuilder.append("&SNS_type=").append(URLEncoder.encode(type));
		urlBuilder.append("&loginip=");
		urlBuilder.append("&timestamp=").append(timestamp);
		// Null or empty city and province become an empty string before encoding, since
		// URLEncoder.encode rejects null.
		urlBuilder.append("&city=").append(URLEncoder.encode(TextUtils.isEmpty(city)?"":city));
		urlBuilder.append("&province=").append(URLEncoder.encode(TextUtils.isEmpty(province)?"":province));
		urlBuilder.append("&j=").append(j);
		urlBuilder.append("&w=").append(w);
		urlBuilder.append("&logo=").append(URLEncoder.encode(pic));
		urlBuilder.append("&sign=");
		StringBuilder signBuilder=new StringBuilder();
		// The sign is the uppercase MD5 of the account id, stored key and timestamp. SNS_type, the
		// location, logo and the trailing Unicast and MulticastTag parameters are not covered.
		signBuilder.append(id);
		signBuilder.append(key);
		signBuilder.append(timestamp);
		String signString= Md5Util.md5(signBuilder.toString());
		signString=signString.toUpperCase();
		urlBuilder.append(signString);
		urlBuilder.append("&UnicastUserId=").append(UnicastUserId);
		urlBuilder.append("&UnicastChannelId=").append(UnicastChannelId);
		urlBuilder.append("&MulticastTag=");
		String url=urlBuilder.toString();
		
        // No method argument means a GET. The success listener receives the account details it
        // needs to open the registration screen.
        StringRequest request = new StringRequest(url,new SnsLoginSuccessListener(this,id,snsType,userName,gender,pic),new SnsLoginErrorListener(this));
        queue.add(request);
	}
}

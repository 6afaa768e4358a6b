/*
 * Fetches one page of the current user's message list. It reads the user id from the user
 * preferences file and the signing key and timestamp from default preferences, builds a signed
 * getUserMessageList GET request, and adds it to the shared Volley RequestQueue.
 * UserMessageSuccessListener2 and UserMessageErrorListener2 report back through the
 * package-visible context and listener fields. Call setListener first, since the offline branch
 * calls the listener directly.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.FollowListCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//获取用户消息
public final class UserMessageFetcher {
    Context context;

    FollowListCallback listener;
    private RequestQueue requestQueue;

	public UserMessageFetcher(Context context, RequestQueue requestQueue) {
        this.context=context;
        this.requestQueue=requestQueue;
}
	public final void setListener(FollowListCallback listener)
	{
		this.listener=listener;
	}

	/**
	 * 获取用户消息
	 * pageindex 页码
	 * pagesize 每页条数
	 */
	public final void fetchUserMessages(String pageindex,String pagesize)
	{

		try {
			//检查网络状况
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getString(R.string.network_err), Toast.LENGTH_SHORT).show();
				listener.onResult(null, false);
				return;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
			listener.onResult(null, false);
		}

		SharedPreferences spuser=context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String uid=spuser.getString("id","");
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = mPrefs.getString("key_from_server", "");
		String timeStamp = mPrefs.getString("timeStamp", "");

		String urltemp="http://bbsapi.community-app.example/api/http/getUserMessageList.aspx?uid="+uid+"&timestamp="+timeStamp+"&pageindex="+pageindex+"&pagesize="+pagesize+"&sign=";

		// The signature input is uid, page index, server key and timestamp, concatenated. For
		// example, uid 7 and page 3 give 73, followed by the key and the timestamp. Pagesize is
		// not signed.
		String param=uid+pageindex+keyFromServer+timeStamp;
		String signmd5=Md5Util.md5(param);
		String sign=signmd5.toUpperCase();
		urltemp=urltemp+sign;
		StringRequest stringGetRequest= new StringRequest(urltemp,
				new UserMessageSuccessListener2(this), new UserMessageErrorListener2(this));
		requestQueue.add(stringGetRequest);

	}

}

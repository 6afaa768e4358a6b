/*
 * Builds a signed searchUsers GET request for a nickname and adds it to the shared Volley
 * RequestQueue. UserSearchSuccessListener and UserSearchErrorListener report back through the
 * package-visible context and listener fields. The caller supplies uid, and the signing key and
 * timestamp are read from default preferences on each call. Call setListener first, since the
 * offline branch calls the listener directly.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;
import java.net.URLEncoder;

import com.community.callback.ListWithTagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//搜索用户
public final class UserSearch {
    Context context;

    ListWithTagCallback listener;
    private RequestQueue requestQueue;

	public UserSearch(Context context, RequestQueue requestQueue) {
        this.context=context;
        this.requestQueue=requestQueue;
}
	public final void setListener(ListWithTagCallback listener)
	{
		this.listener=listener;
	}

	/**
	 * 搜索用户
	 * nickname 用户昵称
	 * uid 当前用户id
	 * pageindex 页码
	 * pagesize 每页条数
	 */
	public final void searchUsers(String nickname,String uid,String pageindex,String pagesize)
	{

		try {
			//检查网络状况
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getString(R.string.network_err), Toast.LENGTH_SHORT).show();
				listener.onResult(null, false, null);
				return;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
			listener.onResult(null, false, null);
		}


		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = mPrefs.getString("key_from_server", "");
		String timeStamp = mPrefs.getString("timeStamp", "");

		String urltemp="http://bbsapi.community-app.example/api/http/searchUsers.aspx?uid="+uid+"&nickname="+URLEncoder.encode(nickname)+"&timestamp="+timeStamp+"&pageindex="+pageindex+"&pagesize="+pagesize+"&sign=";

		// Signs the raw nickname, not the URL-encoded one, between uid and page index. For
		// example, uid 7, nickname ann and page 1 give 7ann1, followed by the key and the
		// timestamp. Pagesize is left out of the signature.
		String param=uid+nickname+pageindex+keyFromServer+timeStamp;
		String signmd5=Md5Util.md5(param);
		String sign=signmd5.toUpperCase();
		urltemp=urltemp+sign;
		StringRequest stringGetRequest= new StringRequest(urltemp,
				new UserSearchSuccessListener(this), new UserSearchErrorListener(this));
		requestQueue.add(stringGetRequest);

	}

}

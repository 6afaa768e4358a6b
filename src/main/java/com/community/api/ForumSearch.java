/*
 * Builds a signed GET request for the searchForum endpoint and adds it to the shared Volley
 * RequestQueue. The reply goes to ForumSearchSuccessListener or ForumSearchErrorListener, which
 * report back through this object's context and listener fields. Call setListener before
 * searchForum: the offline branch calls the listener directly, and the response listeners read it
 * only when the reply arrives.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;
import java.net.URLEncoder;

import com.community.callback.ItemListCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//搜索圈子
public final class ForumSearch {
    /**
     * Package-visible so the two response listeners can show toasts and read resources through
     * their owner.
     */
    Context context;

    ItemListCallback listener;
    private RequestQueue requestQueue;

    public ForumSearch(Context context, RequestQueue requestQueue) {
        this.context=context;
        this.requestQueue=requestQueue;
}
	public final void setListener(ItemListCallback listener)
	{
		this.listener=listener;
	}

	/**
	 * 搜索圈子
	 * name 圈子名称
	 * uid 当前用户id
	 * pageindex 页码
	 * pagesize 每页条数
	 */
	public final void searchForum(String name,String uid,String pageindex,String pagesize)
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


		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The key and timestamp are read from default preferences on every call, so each search
		// signs with the values stored at that moment.
		String keyFromServer = mPrefs.getString("key_from_server", "");
		String timeStamp = mPrefs.getString("timeStamp", "");

		String urltemp="http://bbsapi.community-app.example/api/http/searchForum.aspx?uid="+uid+"&name="+URLEncoder.encode(name)+"&timestamp="+timeStamp+"&pageindex="+pageindex+"&pagesize="+pagesize+"&sign=";

		// The signature covers uid, the raw (not URL-encoded) name, the page index, the server key
		// and the timestamp, in that order, and leaves out pagesize. For example, uid 7, name cat
		// and page 1 give 7cat1, followed by the key and the timestamp.
		String param=uid+name+pageindex+keyFromServer+timeStamp;
		String signmd5=Md5Util.md5(param);
		String sign=signmd5.toUpperCase();
		urltemp=urltemp+sign;
		StringRequest stringGetRequest= new StringRequest(urltemp,
				new ForumSearchSuccessListener(this), new ForumSearchErrorListener(this));
		requestQueue.add(stringGetRequest);

	}

}

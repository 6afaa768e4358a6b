/*
 * Builds a signed searchPosts GET request in one of two modes and adds it to the shared Volley
 * RequestQueue. PostSearchSuccessListener and PostSearchErrorListener report back through this
 * object's package-visible context and listener. Unlike the other searches, the user id is read
 * from the user preferences file rather than passed in. Call setListener first, because the
 * offline branch calls the listener directly.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.SocketException;
import java.net.URLEncoder;

import com.community.callback.ListWithTagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//搜索帖子
public final class PostSearch {
    Context context;

    ListWithTagCallback listener;
    private RequestQueue requestQueue;

	public PostSearch(Context context, RequestQueue requestQueue) {
        this.context=context;
        this.requestQueue=requestQueue;
}
	public final void setListener(ListWithTagCallback listener)
	{
		this.listener=listener;
	}

	/**
	 * 搜索帖子
	 * title 帖子内容
	 * pageindex 页码
	 * pagesize 每页条数
	 * type 类型，非空时按类型搜索
	 */
	public final void searchPosts(String title,String pageindex,String pagesize,String type)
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


		SharedPreferences spuser= context.getSharedPreferences("user",Context.MODE_PRIVATE);
		String uid=spuser.getString("id","");
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = mPrefs.getString("key_from_server", "");
		String timeStamp = mPrefs.getString("timeStamp", "");
		String urltemp;
		// A non-empty type switches to type search. The title is sent empty, and the signature is
		// built from uid, page index, key and timestamp only, leaving out both title and type.
		if(!TextUtils.isEmpty(type))
		{
			 urltemp="http://bbsapi.community-app.example/api/http/searchPosts.aspx?uid="+uid+"&title="+""+"&timestamp="+timeStamp+"&pageindex="+pageindex+"&pagesize="+pagesize+"&type="+type+"&sign=";

			String param=uid+pageindex+keyFromServer+timeStamp;
			String signmd5=Md5Util.md5(param);
			String sign=signmd5.toUpperCase();
			urltemp=urltemp+sign;

		}else{
			 urltemp="http://bbsapi.community-app.example/api/http/searchPosts.aspx?uid="+uid+"&title="+URLEncoder.encode(title)+"&timestamp="+timeStamp+"&pageindex="+pageindex+"&pagesize="+pagesize+"&sign=";

			// Keyword mode signs the raw title between uid and page index. For example, uid 7,
			// title hi and page 2 give 7hi2, followed by the key and the timestamp. Pagesize is
			// not signed in either mode.
			String param=uid+title+pageindex+keyFromServer+timeStamp;
			String signmd5=Md5Util.md5(param);
			String sign=signmd5.toUpperCase();
			urltemp=urltemp+sign;
		}

		StringRequest stringGetRequest= new StringRequest(urltemp,
				new PostSearchSuccessListener(this), new PostSearchErrorListener(this));
		requestQueue.add(stringGetRequest);

	}

}

/*
 * Fetches one page of a user's favorite forums. It checks connectivity, builds a signed GET URL
 * from values stored in preferences, and queues a Volley request. The request's success and error
 * listeners read this loader's context and callback. Set the listener before loading, because the
 * offline path calls it directly.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.KeyedListCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//获取用户的收藏帖子列表
public final class FavoriteForumListLoader {

	private RequestQueue	requestQueue;
	/**
	 * Package-private so the listener classes can report results through it.
	 */
	KeyedListCallback listener;
	Context context;
	
	public FavoriteForumListLoader(Context context, RequestQueue requestQueue) {
		super();
		this.context = context;
		this.requestQueue = requestQueue;
	}
	
    public void setListener(KeyedListCallback listener) {
		this.listener = listener;
	}

    public void loadFavoriteForumList(String userId,String pageIndex,String pageSize) {
    	try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(R.string.state_network_error),
						Toast.LENGTH_SHORT).show();
				// When offline, the callback gets null data and false, and no request is sent.
				listener.onResult(null,null,false);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onResult(null,null,false);
		}
    	SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
		 String psswordFromServer= settings.getString("key_from_server", "");
		 String timeStamp=settings.getString("timeStamp", "");
		 // The sign input is uid, page index, stored key and timestamp, joined with no separators,
		 // and the page size is not included. For example, uid 7 and page 1 start it with "71".
		 String signStr=userId+pageIndex+psswordFromServer+timeStamp;
		 String url = "http://api.community.example/api/http/getUsersFavoriteForumList.aspx?"
		 		+ "uid="+userId+ "&timestamp="+timeStamp+"&pageindex="+pageIndex+"&pagesize="+pageSize+"&sign="+Md5Util.md5(signStr).toUpperCase()
		 ;
		
        StringRequest request = new StringRequest(url, new FavoriteForumListSuccessListener(this),
                new FavoriteForumListErrorListener(this));

        requestQueue.add(request);
    }
}

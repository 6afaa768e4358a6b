/*
 * Loads one page of a user's own forum posts. It checks the network, then signs the request from
 * the uid, the page index, and the key and timestamp stored in default preferences. It queues a
 * Volley string request whose listeners parse or reject the reply and call this loader's listener.
 * Set the listener before loading, because the offline path uses it without checking.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.ListWithTagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

//获取用户的帖子列表
public final class UserForumListLoader {

	private RequestQueue	requestQueue;
	/**
	 * Package-private so the listener classes can call it.
	 */
	ListWithTagCallback listener;
	Context context;
	
	public UserForumListLoader(Context context, RequestQueue requestQueue) {
		super();
		this.context = context;
		this.requestQueue = requestQueue;
	}
	
    public void setListener(ListWithTagCallback listener) {
		this.listener = listener;
	}

    public void loadUserForumList(String userId,String pageIndex,String pageSize) {
    	try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(R.string.state_network_error),
						Toast.LENGTH_SHORT).show();
				// The offline result is null, false, null, and nothing is queued.
				listener.onResult(null,false,null);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onResult(null,false,null);
		}
    	SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
		 String psswordFromServer= settings.getString("key_from_server", "");
		 String timeStamp=settings.getString("timeStamp", "");
		 // The values are joined with no separators. For example, uid 12 and page 3 give "123",
		 // then key and timestamp.
		 String signStr=userId+pageIndex+psswordFromServer+timeStamp;
		 String url = "http://api.community.example/api/http/getUserForumList.aspx?"
		 		+ "uid="+userId+ "&timestamp="+timeStamp+"&pageindex="+pageIndex+"&pagesize="+pageSize+"&sign="+Md5Util.md5(signStr).toUpperCase()
		 ;
		
        StringRequest request = new StringRequest(url, new UserForumListSuccessListener(this),
                new UserForumListErrorListener(this));

        requestQueue.add(request);
    }
}

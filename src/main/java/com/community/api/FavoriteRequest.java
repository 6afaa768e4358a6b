/*
 * Sends a signed GET request that sets the favorite state of a post for the stored user.
 * FavoriteResponseListener and FavoriteErrorListener read this object's context and callback when
 * the reply arrives. On success the callback receives the raw response body, so callers parse any
 * further fields themselves. A null callback leaves only toasts and logs.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;

import java.net.SocketException;

public final class FavoriteRequest {
    Context context;
    private RequestQueue queue;
    /**
     * Receives the response text and a success flag. The listeners read it at delivery time.
     */
    com.community.callback.TextResultCallback callback;
    public void setCallback(com.community.callback.TextResultCallback callback) {
        this.callback = callback;
    }

    public FavoriteRequest(Context context,
                              RequestQueue queue) {
        super();
        this.context = context;
        this.queue = queue;
    }
    public void requestFavorite(String postId,String type) {
        try{
            // When offline, a toast is shown and nothing is queued; the callback is not called.
            if(!NetworkUtils.isNetworkConnected(context)){
                Toast.makeText(context, context.getString(R.string.network_not_connected), Toast.LENGTH_SHORT).show();
                return;
            }
        }catch(SocketException e){e.printStackTrace();}
        // 读取配置文件,校验APIkey
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        String key = setting.getString("key_from_server", "");
        String timestamp = setting.getString("timeStamp", "");
        SharedPreferences setting2 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String uid = setting2.getString("id", "");

        // The signature input is uid, post id, key and timestamp joined with no separator. For
        // example, uid "7" and post "100" start the string as "7100".
        String SIGN_NORMAL = uid + postId + key + timestamp;
        String sign = Md5Util.md5(SIGN_NORMAL).toUpperCase();

        // The type goes into the query but not into the signature. Only uid, post id, key and
        // timestamp are covered by it.
        String url = "http://bbs.community.example/api/http/setForumPostsFavorite.aspx?timestamp=" + timestamp + "&uid=" + uid
                + "&pid=" + postId + "&type=" + type + "&sign=" + sign;
        StringRequest request = new StringRequest(
                                url,
                                new FavoriteResponseListener(this),
                                new FavoriteErrorListener(this));
        queue.add(request);
    }
}

/*
 * Builds and queues a signed request for one page of forums followed by the given uid. It checks
 * connectivity, then signs uid, page index and the stored server key and timestamp into the URL.
 * It registers UserForumsSuccessListener and UserForumsErrorListener, which report through the
 * KeyedListCallback held in listener. The key and timestamp are read at call time from the default
 * preferences, so they reflect the last successful ServerKeyRequest.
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

/**
 * 好友关注版块信息列表
 */
public final class UserForumsRequest {
    Context context;

    private RequestQueue queue;

    public UserForumsRequest(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    /**
     * Called as (ret, list, success). It must be set before loadUserForums, because the offline
     * path calls it directly.
     */
    KeyedListCallback listener;

    public void setListener(KeyedListCallback listener) {
        this.listener = listener;
    }

    /**
     * 好友关注版块信息列表
     */
    public void loadUserForums(String uid, String pageIndex, String pageSize) {
        try {
            // When offline, show a toast, report failure, and queue nothing.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context,
                        context.getString(R.string.exception_MessageEntity),
                        Toast.LENGTH_SHORT).show();
                listener.onResult(null, null, false);
                return;
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
            listener.onResult(null, null, false);
        }

        // Only the default preferences are read here; the uid is a parameter, not the stored user
        // id.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String key = sp.getString("key_from_server", "");
        String timeStamp = sp.getString("timeStamp", "");

        // The signature input order is uid, pageIndex, key, timeStamp, and pageSize travels
        // unsigned. For uid "5" and page "3", the hashed text starts with "53", and the uppercase
        // hex digest becomes the sign parameter.
        String url = "http://bbsapi.forum.example/api/http/getUsersAttentionForumList.aspx?"
                + "uid="
                + uid
                + "&timestamp="
                + timeStamp
                + "&pageindex="
                + pageIndex
                + "&pagesize="
                + pageSize
                + "&sign="
                + Md5Util.md5(uid + pageIndex + key + timeStamp).toUpperCase();

        // 定义请求
        StringRequest request = new StringRequest(url,
                new UserForumsSuccessListener(this),
                new UserForumsErrorListener(this));

        // The method returns right after enqueueing; the outcome arrives only through the two
        // listeners.
        queue.add(request);
    }
}

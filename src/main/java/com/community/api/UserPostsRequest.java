/*
 * Builds and queues a signed request for one page of posts by the logged-in user. The uid is read
 * from the "user" preferences, and the key and timestamp from the default preferences written by
 * ServerKeySuccessListener. maxWidth is kept here for UserPostsSuccessListener to scale image
 * sizes. Results come back through the ListCallback in listener as onUserPostsResult(list,
 * success).
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.ListCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

/**
 * 获取当前登录用户发布列表
 */
public final class UserPostsRequest {
    Context context;

    private RequestQueue queue;

    /**
     * maxWidth is stored as given, and the success listener compares each image's parsed width
     * against it.
     */
    public UserPostsRequest(Context context, RequestQueue queue, int maxWidth) {
        this.context = context;
        this.queue = queue;
        this.maxWidth = maxWidth;
    }

    /**
     * Must be set before loadUserPosts, because the offline path calls it without a null check.
     */
    ListCallback listener;

    public void setListener(ListCallback listener) {
        this.listener = listener;
    }

    /**
     * 获取当前登录用户发布列表
     */
    public void loadUserPosts(String pageIndex, String pageSize) {
        try {
            // When offline, show a toast and report failure without queuing a request.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context,
                        context.getString(R.string.exception_MessageEntity),
                        Toast.LENGTH_SHORT).show();
                listener.onUserPostsResult(null, false);
                return;
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
            listener.onUserPostsResult(null, false);
        }

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String key = sp.getString("key_from_server", "");
        String timeStamp = sp.getString("timeStamp", "");

        // The uid comes from the same "user" preferences that RecommendPostsRequest reads, not
        // from a parameter.
        SharedPreferences sp1 = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        String userid = sp1.getString("id", "");

        // sign is the uppercase MD5 of userid, pageIndex, key and timeStamp joined in that order;
        // pageSize is not signed.
        String url = "http://bbsapi.forum.example/api/http/getUserPostsMsg.aspx?" + "uid="
                + userid
                + "&timestamp=" + timeStamp + "&pageindex=" + pageIndex
                + "&pagesize=" + pageSize + "&sign="
                + Md5Util.md5(userid + pageIndex + key + timeStamp).toUpperCase();

        // 定义请求
        StringRequest request = new StringRequest(url, new UserPostsSuccessListener(
                this), new UserPostsErrorListener(this));

        queue.add(request);
    }

    // Images wider than this are scaled down to it
    int maxWidth;
}

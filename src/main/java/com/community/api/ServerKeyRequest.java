/*
 * Fetches the signing key and timestamp that the other requests in this package use to sign their
 * URLs. requestServerKey checks connectivity, builds a URL carrying a fixed developer key plus a
 * signature over a fixed string, and queues it. ServerKeySuccessListener stores the result and
 * signals onTaskStart, while every failure path ends in onFinish instead.
 */
package com.community.api;

import android.content.Context;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.SimpleCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

/**
 * 请求KEY和TIMESTAMP
 */
public final class ServerKeyRequest {
    /**
     * Package-visible so ServerKeySuccessListener and ServerKeyErrorListener can reach the context
     * and callback.
     */
    Context context;

    private RequestQueue queue;

    public ServerKeyRequest(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    SimpleCallback listener;

    public void setListener(SimpleCallback listener) {
        this.listener = listener;
    }

    public void requestServerKey() {
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context,
                        context.getString(R.string.exception_MessageEntity),
                        Toast.LENGTH_SHORT).show();
                // When offline, the callback hears onFinish without onTaskStart, and no request is
                // queued.
                if (listener != null)
                    listener.onFinish();
                return;
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        final String devkey = "YOUR_DEV_KEY";
        // The signature uses neither time nor user data, so this URL is identical on every call.
        String url = "http://bbsapi.forum.example/api/http/getkey.aspx?" + "key=" + devkey + "&sign="
                + Md5Util.md5("YOUR_SIGN_KEY").toUpperCase();
        // 定义请求
        StringRequest request = new StringRequest(url,
                new ServerKeySuccessListener(this),
                new ServerKeyErrorListener(this));

        queue.add(request);
    }

}

// Plain stand-in for the Sina Weibo SDK's StatusesAPI (a share service, not rebuilt): update and upload send nothing and report success.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both calls post listener.onComplete(String) on the main Looper with a status JSON
 * {"idstr", "text"}.
 */
public class StatusesAPI {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StatusesAPI(Oauth2AccessToken token) {
    }

    public void update(String status, RequestListener listener) {
        reportSuccess(status, listener);
    }

    public void upload(String status, Bitmap picture, RequestListener listener) {
        reportSuccess(status, listener);
    }

    /**
     * Nothing reaches Weibo, and the token and picture are never checked. So onWeiboException is
     * never called, unlike the SDK on a failed request. idstr is the current time in ms.
     */
    private void reportSuccess(String status, final RequestListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("idstr", String.valueOf(System.currentTimeMillis()));
            json.put("text", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String response = json.toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }
}

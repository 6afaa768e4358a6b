// Plain stand-in for the Sina Weibo SDK's StatusesAPI (obfuscated name b; a share service, not rebuilt): update and upload send nothing and report success.
package com.sina.weibo.sdk.c;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.g;

import org.json.JSONException;
import org.json.JSONObject;

/** Both calls post listener.a(String) on the main Looper with a status JSON {"idstr", "text"}. */
public class b {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public b(a_2 token) {
    }

    /** update(status, listener). */
    public void a(String status, g listener) {
        reportSuccess(status, listener);
    }

    /** upload(status, picture, listener). */
    public void a(String status, Bitmap picture, g listener) {
        reportSuccess(status, listener);
    }

    private void reportSuccess(String status, final g listener) {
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
                    listener.a(response);
                }
            }
        });
    }
}

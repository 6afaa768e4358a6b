// Plain stand-in for the Tencent QQ SDK's QQShare (a share service, not rebuilt): shareToQQ sends nothing and reports success.
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShare {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QQShare(QQToken token) {
    }

    /** shareToQQ(activity, params, listener): posts listener.onComplete({"ret":0}) on the main Looper. */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        // Opens nothing and never calls onError or onCancel, unlike the QQ SDK, which launches QQ
        // to share.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
    }
}

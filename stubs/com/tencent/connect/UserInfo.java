// Plain stand-in for the Tencent QQ SDK's UserInfo (a sign-in service, not rebuilt): answers with the profile the stand-in sign-in put in the token.
package com.tencent.connect;

import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getUserInfo(listener) posts listener.onComplete on the main Looper with a JSONObject: for a
 * token from a stand-in sign-in, {"ret":0, "msg":"", "nickname", "gender", "figureurl_qq_1",
 * "figureurl_qq_2"}; for any other token, {"ret":-1, "msg":...}.
 */
public class UserInfo {
    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserInfo(QQToken token) {
        this.token = token;
    }

    /**
     * The QQ SDK asks the server; this answers from the profile stored in the token.
     * figureurl_qq_1 and figureurl_qq_2 get the same URL, and onError is never called.
     */
    public void getUserInfo(final IUiListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    if (token != null && token.hasProfile()) {
                        json.put("ret", 0);
                        json.put("msg", "");
                        json.put("nickname", token.getNickname());
                        json.put("gender", token.getGender());
                        json.put("figureurl_qq_1", token.getAvatarUrl());
                        json.put("figureurl_qq_2", token.getAvatarUrl());
                    } else {
                        json.put("ret", -1);
                        json.put("msg", "no signed-in QQ user for this token");
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
    }
}

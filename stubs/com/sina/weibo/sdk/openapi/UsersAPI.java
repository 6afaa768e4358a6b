// Plain stand-in for the Sina Weibo SDK's UsersAPI (a service, not rebuilt): show answers with the user the stand-in sign-in was given.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * show(uid, listener) posts to the main Looper: listener.onComplete(String) with the users/show
 * JSON ("id", "idstr", "screen_name", "name", "gender", "profile_image_url", "avatar_large") when
 * uid and this token belong to the user given through SsoHandler.setSignInUser, else
 * listener.onWeiboException(WeiboException).
 */
public class UsersAPI {
    private final Oauth2AccessToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UsersAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    /**
     * Answers from the user set in SsoHandler, not from the Weibo server. The JSON is read when
     * show is called, not when the post runs.
     */
    public void show(long uid, final RequestListener listener) {
        final String json = SsoHandler.userShowJson(uid,
                token == null ? null : token.getToken());
        final long requested = uid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (json == null) {
                    listener.onWeiboException(
                            new WeiboException("no signed-in Weibo user " + requested));
                } else {
                    listener.onComplete(json);
                }
            }
        });
    }
}

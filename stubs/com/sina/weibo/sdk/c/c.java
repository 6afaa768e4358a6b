// Plain stand-in for the Sina Weibo SDK's UsersAPI (obfuscated name c; a service, not rebuilt): show answers with the user the stand-in sign-in was given.
package com.sina.weibo.sdk.c;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.g;

/**
 * a(uid, listener) (show) posts to the main Looper: listener.a(String) with the users/show JSON
 * ("id", "idstr", "screen_name", "name", "gender", "profile_image_url", "avatar_large") when uid
 * and this token belong to the user given through com.sina.weibo.sdk.a.a.a_2.setSignInUser,
 * else listener.a(WeiboException).
 */
public class c {
    private final a_2 token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public c(a_2 token) {
        this.token = token;
    }

    /** show(uid, listener). */
    public void a(long uid, final g listener) {
        final String json = com.sina.weibo.sdk.a.a.a_2.userShowJson(uid,
                token == null ? null : token.b());
        final long requested = uid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (json == null) {
                    listener.a(new com.sina.weibo.sdk.b.c("no signed-in Weibo user " + requested));
                } else {
                    listener.a(json);
                }
            }
        });
    }
}

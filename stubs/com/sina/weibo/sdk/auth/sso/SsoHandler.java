// Plain stand-in for the Sina Weibo SDK's SsoHandler (a sign-in service, not rebuilt): authorize signs in only the user given through setSignInUser, else reports cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * authorize(listener) posts to the main Looper: with a user given through setSignInUser,
 * listener.onComplete(Bundle) with the String values "access_token", "expires_in" (seconds)
 * and "uid"; with no user given, listener.onCancel(). The same user is what
 * com.sina.weibo.sdk.openapi.UsersAPI shows for that uid and token.
 */
public class SsoHandler {
    /** Seconds given as expires_in on sign-in. */
    public static final long EXPIRES_IN_SECONDS = 30L * 24L * 3600L;

    private static final Object LOCK = new Object();
    private static String userUid;
    private static String userToken;
    private static String userName;
    private static String userGender;
    private static String userAvatarUrl;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gives the user every later Weibo sign-in signs in, with the token "stand-in-weibo-token-" +
     * uid. uid should be digits (the app parses it as a long); gender as Weibo gives it ("m", "f"
     * or "n"); avatarUrl is the large avatar.
     */
    public static void setSignInUser(String uid, String name, String gender, String avatarUrl) {
        synchronized (LOCK) {
            userUid = uid;
            userToken = "stand-in-weibo-token-" + uid;
            userName = name;
            userGender = gender;
            userAvatarUrl = avatarUrl;
        }
    }

    /** No user: later sign-ins report cancel and UsersAPI finds nobody. */
    public static void clearSignInUser() {
        synchronized (LOCK) {
            userUid = null;
            userToken = null;
            userName = null;
            userGender = null;
            userAvatarUrl = null;
        }
    }

    /**
     * For the UsersAPI stand-in: the users/show JSON of the given user when uid and token are
     * that user's, else null.
     */
    public static String userShowJson(long uid, String accessToken) {
        synchronized (LOCK) {
            if (userUid == null || !userUid.equals(String.valueOf(uid))) {
                return null;
            }
            if (userToken != null && !userToken.equals(accessToken)) {
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("id", uid);
                json.put("idstr", userUid);
                json.put("screen_name", userName);
                json.put("name", userName);
                json.put("gender", userGender);
                json.put("profile_image_url", userAvatarUrl);
                json.put("avatar_large", userAvatarUrl);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json.toString();
        }
    }

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    /**
     * The Weibo SDK opens the Weibo app or a web page and answers only after the activity passes
     * its result to authorizeCallBack. This shows nothing and posts the answer itself. The Bundle
     * is built under LOCK when authorize is called, so a later setSignInUser does not change an
     * answer already posted.
     */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values;
        synchronized (LOCK) {
            if (userUid == null) {
                values = null;
            } else {
                values = new Bundle();
                values.putString("access_token", userToken);
                values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
                values.putString("uid", userUid);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (values == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(values);
                }
            }
        });
    }
}

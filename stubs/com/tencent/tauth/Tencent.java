// Plain stand-in for the Tencent QQ SDK's Tencent class (a sign-in service, not rebuilt): login signs in only the user given through setSignInUser, else reports cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * createInstance(appId, context) returns a new instance with no session. login(activity, scope, listener) posts
 * to the main Looper: with a user given through setSignInUser, the instance takes that user's
 * session and listener.onComplete gets a JSONObject {"ret":0, "openid", "access_token",
 * "pay_token", "expires_in", "msg"}; with no user given, listener.onCancel(). The token getQQToken()
 * returns after a sign-in carries the user's nickname, gender and avatar, which
 * com.tencent.connect.UserInfo answers with.
 */
public class Tencent {
    /** Seconds reported as expires_in on sign-in. */
    public static final long EXPIRES_IN_SECONDS = 7776000L;

    private static volatile QQToken signInUser;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QQToken session;

    /**
     * Gives the user every later QQ sign-in signs in: openId and the access token
     * "stand-in-qq-token-" + openId arrive in the login JSON; nickname, gender (e.g. "男"/"女")
     * and avatarUrl (figureurl_qq_2) in the user info JSON.
     */
    public static void setSignInUser(String openId, String nickname, String gender, String avatarUrl) {
        QQToken user = new QQToken();
        user.setOpenId(openId);
        user.setAccessToken("stand-in-qq-token-" + openId);
        user.setProfile(nickname, gender, avatarUrl);
        signInUser = user;
    }

    /** No user: later sign-ins report cancel. */
    public static void clearSignInUser() {
        signInUser = null;
    }

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return session != null && session.getOpenId() != null && session.getAccessToken() != null;
    }

    /**
     * Unlike the QQ SDK, which opens QQ or a web page and needs the activity result passed back to
     * it, this shows nothing. The user is read when login is called. On success the session is set
     * before any listener check, so it is set even with a null listener.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final QQToken user = signInUser;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return;
                }
                QQToken token = new QQToken();
                token.setOpenId(user.getOpenId());
                token.setAccessToken(user.getAccessToken());
                token.setProfile(user.getNickname(), user.getGender(), user.getAvatarUrl());
                session = token;
                if (listener == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("openid", user.getOpenId());
                    json.put("access_token", user.getAccessToken());
                    json.put("pay_token", "stand-in-pay-token");
                    json.put("expires_in", EXPIRES_IN_SECONDS);
                    json.put("msg", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
    }

    public void logout() {
        session = null;
    }

    /** Null before a sign-in. */
    public String getOpenId() {
        return session == null ? null : session.getOpenId();
    }

    /** The session's token, or an empty token before a sign-in. */
    public QQToken getQQToken() {
        // Before a sign-in, each call gives a new empty token, so values set on it are not seen by
        // later calls.
        return session == null ? new QQToken() : session;
    }
}

// Plain stand-in for the Tencent QQ SDK's QQAuth (a sign-in service, not rebuilt): hands out a token with no user, enough for sharing.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken token = new QQToken();

    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public QQToken getQQToken() {
        return token;
    }
}

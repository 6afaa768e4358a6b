// Plain stand-in for the Tencent QQ SDK's QQAuth (obfuscated name t; a sign-in service, not rebuilt): hands out a token with no user, enough for sharing.
package com.tencent.connect.b;

import android.content.Context;

public class t {
    private final u token = new u();

    private t() {
    }

    /** createInstance(appId, context). */
    public static t a(String appId, Context context) {
        return new t();
    }

    /** getQQToken. */
    public u a() {
        return token;
    }
}

// Plain stand-in for the WeChat SDK's WXAPIFactory (obfuscated name e; a share service, not rebuilt): an API that reports WeChat installed and every send as done, sending nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
    /** The last request handed to sendReq of any API made here (WeChat gives the app no answer to show; tests read this). */
    private static volatile d lastSent;

    private e() {
    }

    /** The last request sent, or null if none since clearSent(). */
    public static d lastSent() {
        return lastSent;
    }

    public static void clearSent() {
        lastSent = null;
    }

    /** createWXAPI(context, appId). */
    public static b a(Context context, String appId) {
        return new b() {
            @Override
            public boolean a(String registeredAppId) {
                return true;
            }

            @Override
            public boolean a() {
                return true;
            }

            @Override
            public boolean a(d req) {
                lastSent = req;
                return true;
            }
        };
    }
}

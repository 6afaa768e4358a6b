// Plain stand-in for the WeChat SDK's WXAPIFactory (obfuscated name e; a share service, not rebuilt): an API that reports WeChat installed and every send as done, sending nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
    private e() {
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
                return true;
            }
        };
    }
}

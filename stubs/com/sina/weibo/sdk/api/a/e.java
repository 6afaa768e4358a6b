// Plain stand-in for the Sina Weibo SDK's WeiboShareSDK (obfuscated name e; a share service, not rebuilt): returns an IWeiboShareAPI that does nothing.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class e {
    private e() {
    }

    /** createWeiboAPI(context, appKey). */
    public static c a(Context context, String appKey) {
        return new c() {
        };
    }
}

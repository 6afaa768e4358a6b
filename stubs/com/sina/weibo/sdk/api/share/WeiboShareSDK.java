// Plain stand-in for the Sina Weibo SDK's WeiboShareSDK (a share service, not rebuilt): returns an IWeiboShareAPI that does nothing.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
        };
    }
}

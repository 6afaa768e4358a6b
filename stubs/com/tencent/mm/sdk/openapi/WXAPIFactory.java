// Plain stand-in for the WeChat SDK's WXAPIFactory (a share service, not rebuilt): an API that reports WeChat installed and every send as done, sending nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** The last request handed to sendReq of any API made here (WeChat gives the app no answer to show; tests read this). */
    private static volatile SendMessageToWX.Req lastSent;

    private WXAPIFactory() {
    }

    /** The last request sent, or null if none since clearSent(). */
    public static SendMessageToWX.Req lastSent() {
        return lastSent;
    }

    public static void clearSent() {
        lastSent = null;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String registeredAppId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true, whereas the SDK checks the device for WeChat.
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // Keeps the request instead of handing it to WeChat.
                lastSent = req;
                return true;
            }
        };
    }
}

// Plain stand-in for the WeChat SDK's SendMessageToWX.Req (a share service, not rebuilt): transaction, message and scene.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /**
     * Lacks the SDK's WXSceneSession and WXSceneTimeline constants.
     */
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 chat, 1 timeline. */
        public int scene;

        public Req() {
        }
    }
}

// Plain stand-in for the WeChat SDK's SendMessageToWX.Req (obfuscated name d; a share service, not rebuilt): transaction a, message b, scene c_3.
package com.tencent.mm.sdk.openapi;

public class d {
    /** transaction. */
    public String a;
    /** message. */
    public WXMediaMessage b;
    /** scene: 0 chat, 1 timeline. */
    public int c_3;

    public d() {
    }
}

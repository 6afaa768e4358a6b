// Plain stand-in for the WeChat SDK's WXWebpageObject (a share service, not rebuilt): the link a message shares.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }
}

// Plain stand-in for the WeChat SDK's IWXAPI (obfuscated name b; a share service, not rebuilt): registerApp, isWXAppInstalled and sendReq.
package com.tencent.mm.sdk.openapi;

public interface b {
    /** registerApp(appId). */
    boolean a(String appId);

    /** isWXAppInstalled. */
    boolean a();

    /** sendReq(req). */
    boolean a(d req);
}

// Plain stand-in for the WeChat SDK's IWXAPI (a share service, not rebuilt): registerApp, isWXAppInstalled and sendReq.
package com.tencent.mm.sdk.openapi;

/**
 * Only three of the WeChat SDK interface's methods.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}

// Plain stand-in for the Sina Weibo SDK's IWeiboShareAPI (a share service, not rebuilt): the app only keeps it.
package com.sina.weibo.sdk.api.share;

/**
 * Empty here. The Weibo SDK's interface declares registration and send methods.
 */
public interface IWeiboShareAPI {
}

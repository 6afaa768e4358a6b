// Plain stand-in for the Sina Weibo SDK's IWeiboShareAPI (obfuscated name c; a share service, not rebuilt): the app only keeps it.
package com.sina.weibo.sdk.api.a;

public interface c {
}

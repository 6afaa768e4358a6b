// Plain stand-in for the Sina Weibo SDK's RequestListener (obfuscated name g; a service, not rebuilt): the response or error of a Weibo request, delivered on the main thread.
package com.sina.weibo.sdk.net;

public interface g {
    /** onComplete(response). */
    void a(String response);

    /** onWeiboException(error). */
    void a(com.sina.weibo.sdk.b.c error);
}

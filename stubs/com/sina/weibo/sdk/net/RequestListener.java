// Plain stand-in for the Sina Weibo SDK's RequestListener (a service, not rebuilt): the response or error of a Weibo request, delivered on the main thread.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}

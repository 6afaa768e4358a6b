// Plain stand-in for the Sina Weibo SDK's WeiboException (a service, not rebuilt): the error a Weibo request reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}

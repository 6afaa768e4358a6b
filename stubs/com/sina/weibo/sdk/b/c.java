// Plain stand-in for the Sina Weibo SDK's WeiboException (obfuscated name c; a service, not rebuilt): the error a Weibo request reports.
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public c(String message) {
        super(message);
    }
}

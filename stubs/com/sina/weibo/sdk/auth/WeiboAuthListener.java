// Plain stand-in for the Sina Weibo SDK's WeiboAuthListener (a sign-in service, not rebuilt): the outcome of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * onComplete(Bundle) is the completed sign-in (access_token, expires_in, uid). onCancel() and
 * onWeiboException(e) are the two outcomes without a Bundle (the callers treat them alike); the
 * stand-in reports a sign-in with no user through onCancel().
 */
public interface WeiboAuthListener {
    void onCancel();

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);
}

/*
 * Handles the Weibo login that WeiboShareHelper.share starts when its stored token is missing or
 * expired, turning the returned access token, expiry and uid into a stored token before the helper
 * publishes. Cancel and error do nothing, so the share simply stops.
 */
package com.community.share;

import android.os.Bundle;

final class WeiboShareCallback implements com.sina.weibo.sdk.auth.WeiboAuthListener {
    final WeiboShareHelper outer;

    WeiboShareCallback(WeiboShareHelper weiboShareHelper) {
        this.outer = weiboShareHelper;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Bundle bundle) {
        String accessToken = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        String uid = bundle.getString("uid");
        com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken(accessToken, expiresIn);
        // Only a token passing isSessionValid() is saved and then published; otherwise the share ends silently.
        if (!token.isSessionValid())
            return;
        // Saved before publish because publish reloads the token from storage rather than using
        // this object.
        WeiboTokenStore.saveToken(outer.activity, token, uid);
        outer.publish();
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
    }
}

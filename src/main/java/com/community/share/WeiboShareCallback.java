package com.community.share;

import android.os.Bundle;

/**
 * Cancel and error are ignored.
 */
final class WeiboShareCallback implements com.sina.weibo.sdk.a.d {
    final WeiboShareHelper outer;

    WeiboShareCallback(WeiboShareHelper weiboShareHelper) {
        this.outer = weiboShareHelper;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Bundle bundle) {
        String accessToken = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        String uid = bundle.getString("uid");
        com.sina.weibo.sdk.a.a_2 token = new com.sina.weibo.sdk.a.a_2(accessToken, expiresIn);
        // Only a token passing a() is saved and then published; otherwise the share ends silently.
        if (!token.a())
            return;
        WeiboTokenStore.saveToken(outer.activity, token, uid);
        outer.publish();
    }

    @Override
    public void b() {
    }
}

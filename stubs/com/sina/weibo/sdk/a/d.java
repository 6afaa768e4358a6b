// Plain stand-in for the Sina Weibo SDK's WeiboAuthListener (obfuscated name d; a sign-in service, not rebuilt): the outcome of a Weibo sign-in.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * a(Bundle) is the completed sign-in (access_token, expires_in, uid). a() and b() are the two
 * outcomes without a Bundle (cancel and error; the callers treat them alike); the stand-in
 * reports a sign-in with no user through a().
 */
public interface d {
    void a();

    void a(Bundle values);

    void b();
}

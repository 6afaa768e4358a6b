// Plain stand-in for the Getui push SDK's PushManager (obfuscated name c; a push service, not rebuilt): initialize does nothing.
package com.igexin.sdk;

import android.content.Context;

public class c {
    private static final c INSTANCE = new c();

    private c() {
    }

    /** getInstance. */
    public static c a() {
        return INSTANCE;
    }

    /** initialize(Context): no push service is started. */
    public void a(Context context) {
    }
}

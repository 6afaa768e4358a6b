// Plain stand-in for the Getui push SDK's PushManager (a push service, not rebuilt): initialize does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** No push service is started. */
    public void initialize(Context context) {
    }
}

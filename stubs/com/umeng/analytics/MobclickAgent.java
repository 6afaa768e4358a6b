// Plain stand-in for the Umeng analytics SDK's MobclickAgent (an analytics service, not rebuilt): every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private MobclickAgent() {
    }

    /**
     * Umeng's SDK starts session statistics here; this stub records nothing.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

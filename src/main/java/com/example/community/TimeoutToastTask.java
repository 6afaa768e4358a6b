/*
 * Shows a request-timeout toast on SendSecretSms, then hides its loading view; it must run on the
 * UI thread.
 */
package com.example.community;

import android.widget.Toast;

/**
 * 请求超时显示的提示
 */
final class TimeoutToastTask implements Runnable {
    final SendSecretSms activity;

    TimeoutToastTask(SendSecretSms activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "请求超时", Toast.LENGTH_SHORT).show();
        SendSecretSms.hideLoading(activity);
    }
}

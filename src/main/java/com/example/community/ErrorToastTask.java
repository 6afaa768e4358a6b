/*
 * Shows a failed request's exception message as a toast, then hides the SendSecretSms loading
 * view.
 */
package com.example.community;

import android.widget.Toast;

/**
 * 请求异常显示的提示
 */
final class ErrorToastTask implements Runnable {
    final SendSecretSms activity;

    private final Exception error;

    ErrorToastTask(SendSecretSms activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    /**
     * A null message falls back to a fixed failure text; hideLoading runs in both cases.
     */
    @Override
    public void run() {
        if (error.getMessage() == null || error.getMessage().toString() == null) {
            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(activity, error.getMessage().toString(), Toast.LENGTH_SHORT).show();
        SendSecretSms.hideLoading(activity);
    }
}

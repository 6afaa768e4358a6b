/*
 * Schedules HideSendViewTask to hide the SendSecretSms loading layout 500 ms later.
 */
package com.example.community;

import android.os.Handler;

/**
 * 隐藏正在发送的提示
 */
final class DelayedHideSendTask implements Runnable {
    final SendSecretSms activity;

    DelayedHideSendTask(SendSecretSms activity) {
        this.activity = activity;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so run this on the UI thread.
     */
    @Override
    public void run() {
        new Handler().postDelayed(new HideSendViewTask(this), 500);
    }
}

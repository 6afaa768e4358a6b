/*
 * Shows a not-logged-in or session-expired toast on SendSecretSms; unlike the other toast tasks,
 * it does not call hideLoading.
 */
package com.example.community;

import android.widget.Toast;

final class NotLoggedInToastTask implements Runnable {
    final SendSecretSms activity;

    NotLoggedInToastTask(SendSecretSms activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "没有登录或登录超时", Toast.LENGTH_SHORT).show();
    }
}

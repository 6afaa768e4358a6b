/*
 * Shows a caller-supplied message as a short toast on SendSecretSms, then hides the loading view;
 * it must run on the UI thread.
 */
package com.example.community;

import android.widget.Toast;

final class ToastMessageTask implements Runnable {
    final SendSecretSms activity;

    private final String message;

    ToastMessageTask(SendSecretSms activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        SendSecretSms.hideLoading(activity);
    }
}

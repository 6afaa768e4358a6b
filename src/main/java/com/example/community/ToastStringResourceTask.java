/*
 * Shows the no_internet_permission string as a toast on SendSecretSms, then hides the loading
 * view; post it to the UI thread.
 */
package com.example.community;

import android.widget.Toast;

final class ToastStringResourceTask implements Runnable {
    final SendSecretSms activity;

    ToastStringResourceTask(SendSecretSms activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(R.string.no_internet_permission), Toast.LENGTH_SHORT).show();
        SendSecretSms.hideLoading(activity);
    }
}

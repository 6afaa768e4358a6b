/*
 * Shows a network-unavailable toast, then calls Reply.resetRecordState; it makes a Toast, so it
 * must run on the UI thread.
 */
package com.example.community;

import android.widget.Toast;

final class NetworkUnavailableTask implements Runnable {
    final Reply activity;

    NetworkUnavailableTask(Reply activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
        activity.resetRecordState();
    }
}

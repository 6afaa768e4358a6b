package com.example.community;

import android.widget.Toast;

final class NetworkUnavailableTask implements Runnable {
    final Reply activity;

    NetworkUnavailableTask(Reply activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Toast must be shown from a looper thread. The loading view is hidden afterwards, as in the other reply tasks.
        Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
        activity.runOnUiThread(new DelayedHideTask(activity));
    }
}

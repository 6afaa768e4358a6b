/*
 * Hides the SendSecretSms loading layout with GONE; DelayedHideSendTask schedules it 500 ms after
 * its own run.
 */
package com.example.community;

import android.view.View;

final class HideSendViewTask implements Runnable {
    final DelayedHideSendTask task;

    HideSendViewTask(DelayedHideSendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadingLayout.setVisibility(View.GONE);
    }
}

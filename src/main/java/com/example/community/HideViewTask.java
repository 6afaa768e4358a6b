/*
 * Hides Reply's loading layout with GONE; DelayedHideTask schedules it 200 ms after its own run.
 */
package com.example.community;

import android.view.View;

final class HideViewTask implements Runnable {
    final DelayedHideTask task;

    HideViewTask(DelayedHideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadingLayout.setVisibility(View.GONE);
    }
}

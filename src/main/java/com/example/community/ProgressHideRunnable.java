/*
 * Hides PostTopic's loading layout by setting it to GONE; ProgressHideTask schedules it for 200 ms
 * after it runs itself.
 */
package com.example.community;

import android.view.View;

final class ProgressHideRunnable implements Runnable {
    final ProgressHideTask progressHideTask;

    ProgressHideRunnable(ProgressHideTask progresshidetask) {
        this.progressHideTask = progresshidetask;
    }

    @Override
    public final void run() {
        progressHideTask.postTopic.loadingLayout.setVisibility(View.GONE);
    }
}

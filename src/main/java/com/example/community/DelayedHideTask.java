/*
 * Hides Reply's loading layout 200 ms after running, via HideViewTask.
 */
package com.example.community;

import android.os.Handler;

final class DelayedHideTask implements Runnable {
    final Reply activity;

    DelayedHideTask(Reply activity) {
        this.activity = activity;
    }

    /**
     * Needs a Looper thread, because new Handler() binds to the caller's Looper.
     */
    @Override
    public void run() {
        new Handler().postDelayed(new HideViewTask(this), 200L);
    }
}

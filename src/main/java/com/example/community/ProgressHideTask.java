/*
 * Posts ProgressHideRunnable 200 ms later through a Handler on the current thread's looper, which
 * is the UI thread when this runs through runOnUiThread.
 */
package com.example.community;

import android.os.Handler;

final class ProgressHideTask implements Runnable {
    final PostTopic postTopic;

    ProgressHideTask(PostTopic posttopic) {
        this.postTopic = posttopic;
    }

    @Override
    public final void run() {
        (new Handler()).postDelayed(new ProgressHideRunnable(this), 200L);
    }
}

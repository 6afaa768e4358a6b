package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes every touch, so the view's own onTouchEvent never runs.
 */
final class NoOpTouchListener implements View.OnTouchListener {
    final PostTopic postTopic;

    NoOpTouchListener(PostTopic posttopic) {
        this.postTopic = posttopic;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

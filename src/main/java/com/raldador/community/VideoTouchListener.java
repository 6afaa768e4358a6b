/*
 * Touch listener built for a VideoGroup whose onTouch returns true for every event, which tells
 * Android the event was handled.
 */
package com.raldador.community;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final VideoGroup group;

    VideoTouchListener(VideoGroup videoGroup) {
        this.group = videoGroup;
    }

    // Consumes every touch so the views underneath stay untouchable
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

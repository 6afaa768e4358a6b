package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch on the view it is attached to.
 */
final class ConsumeTouchListener implements View.OnTouchListener {
    /**
     * 所在的activity
     */
    final android.app.Activity activity;


    /**
     * 构造方法
     *
     * @param activity 所在的activity
     */
    ConsumeTouchListener(android.app.Activity activity) {
        this.activity = activity;
    }

    /**
     * Returning true stops the view's own touch handling, so its click listener never fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 背景触屏事件
        return true;// consume touch event to avoid invoking OnClickListener
    }
}

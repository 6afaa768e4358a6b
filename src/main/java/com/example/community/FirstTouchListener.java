/*
 * Consumes every touch on the view it is set on.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class FirstTouchListener implements View.OnTouchListener {
    /**
     * First界面实例
     */
    final First first;


    /**
     * 构造方法
     *
     * @param first First界面实例
     */
    FirstTouchListener(First first) {
        this.first = first;
    }

    /**
     * Returning true stops the view's own touch handling, so its click listener never fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;// 拦截用户点击
    }
}

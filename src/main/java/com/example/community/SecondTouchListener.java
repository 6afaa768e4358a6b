/*
 * Returns true for every touch on the Second screen's view, which stops the view's own handling so
 * its click listener never fires.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * 强制事件消费
 */
final class SecondTouchListener implements View.OnTouchListener {
    /**
     * Second界面实例
     */
    final Second second;


    /**
     * 构造方法
     *
     * @param second Second界面实例
     */
    SecondTouchListener(Second second) {
        this.second = second;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;// 拦截用户点击
    }
}

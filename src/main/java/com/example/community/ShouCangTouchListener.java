/*
 * Consumes every touch on the ShouCang screen's view; returning true skips the view's own touch
 * handling and click listener.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * 强制事件消费
 */
final class ShouCangTouchListener implements View.OnTouchListener {
    /**
     * 收藏界面
     */
    final ShouCang cang;


    /**
     * 构造方法
     *
     * @param cang 收藏界面
     */
    ShouCangTouchListener(ShouCang cang) {
        this.cang = cang;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;// 拦截用户点击事件
    }
}

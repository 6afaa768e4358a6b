/*
 * Consumes every touch on the private message layout by returning true, so the view's own click
 * handling never runs.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class SendSecretSmsTouchListener implements View.OnTouchListener {
    /**
     * 私信布局
     */
    final SendSecretSms sms;

    SendSecretSmsTouchListener(SendSecretSms sms) {
        this.sms = sms;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // 不响应点击事件
        return true;
    }
}

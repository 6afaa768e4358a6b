/*
 * Opens the activity's managed dialog with id 0 when the view is touched.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏时弹出日期选择对话框
 */
final class ShowDialogTouchListener implements View.OnTouchListener {
    final SNSRegisterDetails activity;

    ShowDialogTouchListener(SNSRegisterDetails activity) {
        this.activity = activity;
    }

    /**
     * Runs for every touch event, not only ACTION_DOWN, so a single tap requests the dialog more
     * than once.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        activity.showDialog(0);
        return true;// 不再触发onclick
    }
}

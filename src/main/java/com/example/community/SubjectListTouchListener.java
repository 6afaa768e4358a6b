/*
 * Consumes every touch on the topic list view it is attached to; returning true skips normal touch
 * handling and the click listener.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * 强制事件消费
 */
final class SubjectListTouchListener implements View.OnTouchListener {
    /**
     * 话题列表界面
     */
    final Subject_list subjectList;


    /**
     * 构造方法
     *
     * @param subjectList 话题列表界面
     */
    SubjectListTouchListener(Subject_list subjectList) {
        this.subjectList = subjectList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;// 拦截用户点击事件
    }
}

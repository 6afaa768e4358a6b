/*
 * Consumes all touches on the SectionMemberList view it is attached to, so the view's normal touch
 * processing and click handling are skipped.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * 强制事件消费
 */
final class SectionMemberListTouchListener implements View.OnTouchListener {
    /**
     * 专区成员列表
     */
    final SectionMemberList list;


    /**
     * 构造方法
     *
     * @param list 专区成员列表
     */
    SectionMemberListTouchListener(SectionMemberList list) {
        this.list = list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;// 拦截用户点击事件
    }
}

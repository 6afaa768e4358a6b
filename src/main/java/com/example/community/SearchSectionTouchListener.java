/*
 * Returning true for each touch keeps events from reaching the view's own handling and its click
 * listener.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索专区布局的触屏监听器，限定在布局内点击事件不向下传递
 */
final class SearchSectionTouchListener implements View.OnTouchListener {
    /**
     * 搜索专区布局
     */
    final SearchSection section;


    /**
     * 构造方法
     *
     * @param section 搜索专区布局
     */
    SearchSectionTouchListener(SearchSection section) {
        this.section = section;
    }
    /**
     * Every action, including down, move and up, is consumed.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // 不响应点击事件
        return true;
    }
}

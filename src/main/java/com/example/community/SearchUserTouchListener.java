/*
 * Consumes each touch on the search user layout; returning true keeps the view's own handling and
 * click listener from running.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class SearchUserTouchListener implements View.OnTouchListener {
    /**
     * 搜索用户布局
     */
    final SearchUser user;


    /**
     * 构造方法
     *
     * @param user 搜索用户布局
     */
    SearchUserTouchListener(SearchUser user) {
        this.user = user;
    }
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // 不响应点击事件
        return true;
    }

}

/*
 * Consumes all touches on the search topic layout by returning true, so its own touch handling and
 * click listener never run.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索话题布局的触屏监听器，限定在布局内点击事件不向下传递
 */
final class SearchTopicTouchListener implements View.OnTouchListener {
    /**
     * 搜索话题布局
     */
    final SearchTopic topic;


    /**
     * 构造方法
     *
     * @param topic 搜索话题布局
     */
    SearchTopicTouchListener(SearchTopic topic) {
        this.topic = topic;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // 不响应点击事件
        return true;
    }

}

/*
 * Opens the soft keyboard for the search box when this task fires.
 */
package com.example.community;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 延时自动弹出键盘
 */
final class ShowKeyboardTask2 extends TimerTask {
    /**
     * 搜索activity
     */
    final SearchActivity activity;


    /**
     * 构造方法
     *
     * @param activity 搜索activity
     */
    ShowKeyboardTask2(SearchActivity activity) {
        this.activity = activity;
    }
    /**
     * When scheduled on a Timer it runs on the Timer's thread. It first asks for the keyboard on
     * searchInput, then also toggles it at window level with SHOW_FORCED.
     */
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}

/*
 * Turns the emoji panel's backspace button into a delete key press on the reply text field.
 */
package com.example.community;

import android.view.KeyEvent;
import android.view.View;

import github.ankushsachdeva.emojicon.OnEmojiconBackspaceClickedListener;

final class BackspaceKeyListener implements OnEmojiconBackspaceClickedListener {
    /**
     * 回复activity
     */
    final Reply activity;


    /**
     * 构造方法
     *
     * @param activity 回复activity
     */
    BackspaceKeyListener(Reply activity) {
        this.activity = activity;
    }

    /**
     * Only an ACTION_DOWN event for KEYCODE_DEL is dispatched, and the EditText handles it like a
     * keyboard backspace; no matching ACTION_UP is sent.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        activity.contentEditText.dispatchKeyEvent(event);
    }
}

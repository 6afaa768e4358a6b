package com.example.community;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * A TimerTask runs on the Timer's thread, not the UI thread.
 */
final class ShowKeyboardTask extends TimerTask {
    final Register registerActivity;

    ShowKeyboardTask(Register register) {
        this.registerActivity = register;
    }

    @Override
    public final void run() {
        InputMethodManager inputmethodmanager = (InputMethodManager) registerActivity.getSystemService("input_method");
        // 2 is SHOW_FORCED.
        inputmethodmanager.showSoftInput(registerActivity.emailEdit, 2);
        // 2 is SHOW_FORCED and 1 is HIDE_IMPLICIT_ONLY.
        inputmethodmanager.toggleSoftInput(2, 1);
    }
}

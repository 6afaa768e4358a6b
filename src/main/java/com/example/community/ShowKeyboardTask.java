/*
 * Timer task that brings up the soft keyboard for Register's email field. It first asks for forced
 * input on that view, then toggles the keyboard with SHOW_FORCED. As a TimerTask it runs on the
 * timer's own thread.
 */
package com.example.community;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final Register registerActivity;

    ShowKeyboardTask(Register register) {
        this.registerActivity = register;
    }

    @Override
    public final void run() {
        InputMethodManager inputmethodmanager = (InputMethodManager) registerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmethodmanager.showSoftInput(registerActivity.emailEdit, InputMethodManager.SHOW_FORCED);
        inputmethodmanager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}

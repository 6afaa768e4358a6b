/*
 * Consumes every touch by returning true, so the view it is attached to never gets the touch
 * itself; the Register reference is only stored.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class RegisterTouchListener implements View.OnTouchListener {
    final Register register;

    RegisterTouchListener(Register register) {
        this.register = register;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

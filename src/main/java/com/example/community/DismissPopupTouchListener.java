/*
 * Closes Reply's emoji popup, if it is open, whenever the watched view is touched.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class DismissPopupTouchListener implements View.OnTouchListener {
    final Reply activity;

    DismissPopupTouchListener(Reply activity) {
        this.activity = activity;
    }
    /**
     * Returning false leaves the touch unconsumed, so the view still handles it normally.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.emojiPopup.isShowing()) {
            activity.emojiPopup.dismiss();
        }
        return false;
    }
}

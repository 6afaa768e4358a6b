/*
 * Consumes every touch by returning true, so the view it is attached to never gets the touch
 * itself; the BlackList reference is only stored.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class BlackListTouchListener implements View.OnTouchListener {
    final BlackList blackList;

    BlackListTouchListener(BlackList blacklist) {
        this.blackList = blacklist;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

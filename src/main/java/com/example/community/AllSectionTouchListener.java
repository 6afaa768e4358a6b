/*
 * Consumes every touch by returning true, so the view it is attached to never gets the touch
 * itself; the AllSection reference is only stored.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class AllSectionTouchListener implements View.OnTouchListener {
    final AllSection allSection;

    AllSectionTouchListener(AllSection allsection) {
        this.allSection = allsection;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

/*
 * Marks the title field as the target for later speech or emoji input by setting speechTarget to 1
 * and logs that. It returns false, so the edit field still gets the touch.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class InputFocusTouchListener implements View.OnTouchListener {
    final PostTopic postTopic;

    InputFocusTouchListener(PostTopic posttopic) {
        this.postTopic = posttopic;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        postTopic.speechTarget = 1;
        System.out.println((new StringBuilder("input_edit_no=")).append(postTopic.speechTarget).toString());
        return false;
    }
}

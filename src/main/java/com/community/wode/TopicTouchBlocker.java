/*
 * Consumes every touch on its view by always returning true, so views beneath it never receive
 * those events.
 */
package com.community.wode;

import android.view.MotionEvent;
import android.view.View;

final class TopicTouchBlocker implements View.OnTouchListener
{

    TopicTouchBlocker(AllTopic alltopic)
    {
        topic = alltopic;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    final AllTopic topic;
}

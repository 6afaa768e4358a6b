/*
 * Consumes every touch on the view it is attached to by always returning true, so nothing
 * underneath it reacts.
 */
package com.community.wode;

import android.view.MotionEvent;
import android.view.View;

final class MemberListTouchBlocker implements View.OnTouchListener
{

    MemberListTouchBlocker(MemberList memberlist)
    {
        list = memberlist;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    final MemberList list;
}

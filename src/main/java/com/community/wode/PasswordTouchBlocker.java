/*
 * Consumes every touch on the view it is attached to by always returning true, so views beneath it
 * never receive those events.
 */
package com.community.wode;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchBlocker implements View.OnTouchListener
{

    PasswordTouchBlocker(Change_password change_password)
    {
        changePassword = change_password;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    final Change_password changePassword;
}

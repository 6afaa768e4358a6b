/*
 * Consumes every touch on the view it is attached to, because returning true from onTouch keeps
 * the view's own touch handling from running.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class LoginTouchListener
  implements View.OnTouchListener
{
  final Login loginActivity;

  LoginTouchListener(Login paramLogin)
  {
    this.loginActivity = paramLogin;
  }

  // swallows all touch events
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return true;
  }
}

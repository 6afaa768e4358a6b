/*
 * Timer tick that posts message 16 to the owner's frameHandler, so each step runs on that
 * handler's thread.
 */
package com.jaldarix.circle;

import java.util.TimerTask;

final class AnimationTimerTask extends TimerTask
{
  ProgressAnimator owner;

  public final void run()
  {
    this.owner.frameHandler.obtainMessage(16).sendToTarget();
  }
}

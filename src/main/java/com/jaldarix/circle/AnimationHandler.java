/*
 * Steps a ProgressAnimator once for each message 16. While it runs, the angle grows by 1 and is
 * pushed to the view as an int progress, and reaching the view's maxValue stops the animator.
 */
package com.jaldarix.circle;

import android.os.Handler;
import android.os.Message;

final class AnimationHandler extends Handler
{
  final ProgressAnimator owner;

  AnimationHandler(ProgressAnimator paramProgressAnimator)
  {
    this.owner = paramProgressAnimator;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 16:
    }
    if (this.owner.running)
    {
      this.owner.currentAngle = (1.0F + this.owner.currentAngle);
      this.owner.view.setProgress((int)this.owner.currentAngle);
      this.owner.lastFrameTime = System.currentTimeMillis();
      if (this.owner.currentAngle >= this.owner.view.maxValue)
        this.owner.stop();
    }
  }
}

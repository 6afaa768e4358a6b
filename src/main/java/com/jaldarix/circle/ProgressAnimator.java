/*
 * State that steps a CircleProgress. AnimationHandler adds 1 to currentAngle for each message
 * while running is true. stop sets the view's maxValue to targetValue, zeroes and resets the
 * view's values, and cancels any pending AnimationTimerTask.
 */
package com.jaldarix.circle;

import android.os.Handler;

import java.util.Timer;

final class ProgressAnimator
{
  public boolean running;
  long lastFrameTime;
  public AnimationTimerTask animTask;
  public Handler frameHandler;
  public Timer timer;
  public int stepInterval;
  public float currentAngle;
  public int targetValue;
  final CircleProgress view;

  public ProgressAnimator(CircleProgress paramCircleProgress)
  {
    this.view = paramCircleProgress;
    this.frameHandler = new AnimationHandler(this);
    this.running = false;
    this.timer = new Timer();
    this.targetValue = 0;
    this.stepInterval = 50;
    this.currentAngle = 0.0F;
  }

  public final synchronized void stop()
  {
    if (this.running)
    {
      this.running = false;
      this.view.maxValue = this.targetValue;
      this.view.setProgress(0);
      this.view.reset();
      if (this.animTask != null)
      {
        this.animTask.cancel();
        this.animTask = null;
      }
    }
  }
}

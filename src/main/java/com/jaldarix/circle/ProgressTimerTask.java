/*
 * Runs on the Timer's thread once a second and posts message 0 to the progress handler only while
 * a player exists and is playing.
 */
package com.jaldarix.circle;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
  final MediaPlayerController owner;

  ProgressTimerTask(MediaPlayerController paramMediaPlayerController)
  {
    this.owner = paramMediaPlayerController;
  }

  public final void run()
  {
    if (this.owner.player != null && this.owner.player.isPlaying())
      this.owner.progressHandler.sendEmptyMessage(0);
  }
}

package com.jaldarix.circle;

import android.os.Handler;
import android.os.Message;

final class PlaybackProgressHandler extends Handler
{
  final MediaPlayerController owner;

  PlaybackProgressHandler(MediaPlayerController paramMediaPlayerController)
  {
    this.owner = paramMediaPlayerController;
  }

  public final void handleMessage(Message paramMessage)
  {
    // Message 1 is a failed load. A tick still queued when release() ran finds no player.
    if (paramMessage.what == 1)
      this.owner.release();
    if (this.owner.player == null)
      return;
    int i = this.owner.player.getCurrentPosition();
    int j = this.owner.player.getDuration();
    // Skips reporting while the duration is zero or unknown. For example, 30000 ms of 120000 ms
    // reports 25.
    if (j > 0)
    {
      long l = i * 100 / j;
      this.owner.listener.onPageLoaded(this.owner.index, (int)l, this.owner.dataSource);
    }
  }
}

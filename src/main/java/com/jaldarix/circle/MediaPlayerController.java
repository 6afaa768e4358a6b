/*
 * Plays one audio URL through a MediaPlayer and reports to a PageCallback under this controller's
 * index. loadSource prepares the source, and onPrepared starts playback and reports status 0. A
 * Timer ticks every second to have the handler report the percent played through onPageLoaded.
 * Completion or a failed load ends in release, which frees the player, cancels the timer and
 * reports status 2.
 */
package com.jaldarix.circle;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.community.callback.PageCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class MediaPlayerController
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
  String dataSource;
  private Timer progressTimer = new Timer();
  TimerTask progressTask = new ProgressTimerTask(this);
  /**
   * Bound to the Looper of the thread that builds the controller, so progress reports run there
   * and not on the Timer thread.
   */
  Handler progressHandler = new PlaybackProgressHandler(this);
  int index;
  private CircleProgress progressView;
  PageCallback listener;
  public MediaPlayer player;

  public MediaPlayerController(int paramInt, CircleProgress paramCircleProgress, PageCallback paramPageCallback)
  {
    this.index = paramInt;
    this.progressView = paramCircleProgress;
    this.listener = paramPageCallback;
    // If setup throws, the trace is printed and construction still goes on to schedule the timer.
    try
    {
      this.player = new MediaPlayer();
      this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      this.player.setOnBufferingUpdateListener(this);
      this.player.setOnPreparedListener(this);
      this.player.setOnCompletionListener(this);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Ticks start at once and repeat every 1000 ms until release cancels the timer.
    this.progressTimer.schedule(this.progressTask, 0L, 1000L);
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    Log.e("mediaPlayer", "onCompletion");
    release();
    this.listener.onPageFailed(this.index, 2, this.dataSource);
  }

  public final void loadSource(String paramString)
  {
    try
    {
      this.dataSource = paramString;
      // reset returns the player to idle, so a new source can be set after an earlier one.
      this.player.reset();
      this.player.setDataSource(paramString);
      // prepare blocks the calling thread until the source is ready or fails.
      this.player.prepare();
      return;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      // Load errors are printed, and the handler releases the player on its own thread, which
      // reports status 2 to the listener.
      localIllegalArgumentException.printStackTrace();
      this.progressHandler.sendEmptyMessage(1);
      return;
    }
    catch (SecurityException localSecurityException)
    {
      localSecurityException.printStackTrace();
      this.progressHandler.sendEmptyMessage(1);
      return;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
      this.progressHandler.sendEmptyMessage(1);
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      this.progressHandler.sendEmptyMessage(1);
    }
  }

  public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt)
  {
    // This played percentage is used for logging only. It is 0 while the duration is unknown.
    int i = this.player.getDuration() > 0 ? 100 * this.player.getCurrentPosition() / this.player.getDuration() : 0;
    // The tag is the percent played and the message the percent buffered, as in "40% play" and "75
    // buffer".
    Log.e(i + "% play", paramInt + " buffer");
  }

  public final String getDataSource()
  {
    return this.dataSource;
  }

  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    paramMediaPlayer.start();
    Log.e("mediaPlayer", "onPrepared");
    this.listener.onPageFailed(this.index, 0, this.dataSource);
  }

  public final void release()
  {
    // The null check makes a second call do nothing, so the timer and listener are handled only
    // once.
    if (this.player != null)
    {
      this.player.stop();
      this.player.release();
      this.progressTimer.cancel();
      this.player = null;
      this.listener.onPageFailed(this.index, 2, this.dataSource);
    }
  }
}

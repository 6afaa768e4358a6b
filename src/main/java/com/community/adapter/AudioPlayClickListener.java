/*
 * Fades an image in over 500 ms the first time a given URL finishes loading with a bitmap, and
 * shows later loads of that URL at once. The static synchronized list is shared by every instance,
 * so rows of any ImageGridAdapter remember which URLs have already faded.
 */
package com.community.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.example.community.R;
import com.jaldarix.circle.CircleProgress;
import com.jaldarix.circle.MediaPlayerController;

final class AudioPlayClickListener implements OnClickListener {
	final PostListAdapter2 host;

	private int position;
	String trackId;
	private CircleProgress progressView;

 AudioPlayClickListener(PostListAdapter2 host,
			int position, String trackId, CircleProgress progressView) {
		super();
		this.host = host;
		this.position = position;
		this.trackId = trackId;
		this.progressView = progressView;
	}

	@Override
	public final void onClick(View v) {
		if (host.audioPlayer == null
				|| host.audioPlayer.player == null) {
			host.audioPlayer = new MediaPlayerController(position,
					progressView, host.pageCallback);
			new Thread(new LoadTrackRunnable(this)).start();

		} else if (trackId.equals(host.audioPlayer.getDataSource())) {
			// The controller already holds this track, so the click only pauses or resumes without
			// reloading. Pausing also reports to host.pageCallback.
			if (host.audioPlayer.player
					.isPlaying()) {
				host.audioPlayer.player.pause();
				host.pageCallback.onPageFailed(position, 1,
						trackId);
			} else {
				host.audioPlayer.player.start();
				progressView
						.setBackgroundResource(R.drawable.audio_playing);
			}
		} else {
			if (host.audioPlayer != null) {
				host.audioPlayer.release();
			}
			host.audioPlayer = new MediaPlayerController(
					position, progressView, host.pageCallback);
			new Thread(new ReloadTrackRunnable(this)).start();
		}

	}
}

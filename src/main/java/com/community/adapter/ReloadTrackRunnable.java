/*
 * Runs the same load as LoadTrackRunnable, off the UI thread, for the replace branch of
 * AudioPlayClickListener.
 */
package com.community.adapter;

final class ReloadTrackRunnable implements Runnable {
	final AudioPlayClickListener parent;

    ReloadTrackRunnable(AudioPlayClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.host.audioPlayer.loadSource(parent.trackId);
	}
}

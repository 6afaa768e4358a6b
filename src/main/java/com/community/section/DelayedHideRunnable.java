package com.community.section;

import android.os.Handler;

/**
 * Waits 200 ms before hiding the loading layout. new Handler() needs a Looper on the running
 * thread.
 */
final class DelayedHideRunnable implements Runnable {
	final CreateSection section;

	DelayedHideRunnable(CreateSection paramCreateSection) {
		this.section = paramCreateSection;
	}

	public final void run() {
		Handler localHandler = new Handler();
		HideLoadingRunnable localHideLoadingRunnable = new HideLoadingRunnable(this);
		localHandler.postDelayed(localHideLoadingRunnable, 200L);
	}
}

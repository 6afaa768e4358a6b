/*
 * When run, schedules a HideLoadingRunnable that hides the section's loading layout 200
 * milliseconds later.
 */
package com.community.section;

import android.os.Handler;

final class DelayedHideRunnable implements Runnable {
	final CreateSection section;

	DelayedHideRunnable(CreateSection section) {
		this.section = section;
	}

	public final void run() {
		// new Handler() binds to the calling thread's Looper, so run must be called on a thread
		// that has one.
		new Handler().postDelayed(new HideLoadingRunnable(this), 200L);
	}
}

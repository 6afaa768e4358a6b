/*
 * When run, schedules a ModifyHideLoadingRunnable that hides the section's loading layout 200
 * milliseconds later.
 */
package com.community.section;

import android.os.Handler;

final class ModifyDelayedHideRunnable implements Runnable {
	final ModifySection section;

	ModifyDelayedHideRunnable(ModifySection section) {
		this.section = section;
	}

	public final void run() {
		new Handler().postDelayed(new ModifyHideLoadingRunnable(this), 200L);
	}
}

package com.community.section;

import android.os.Handler;

/**
 * Waits 200 ms before hiding the loading layout. new Handler() needs a Looper on the thread this
 * runs on.
 */
final class ModifyDelayedHideRunnable implements Runnable {
	final ModifySection section;

	ModifyDelayedHideRunnable(ModifySection paramModifySection) {
		this.section = paramModifySection;
	}

	public final void run() {
		Handler localHandler = new Handler();
		ModifyHideLoadingRunnable localModifyHideLoadingRunnable = new ModifyHideLoadingRunnable(this);
		localHandler.postDelayed(localModifyHideLoadingRunnable, 200L);
	}
}

package com.community.section;

import android.view.View;

/**
 * Hides the section's loadingLayout. It is posted by DelayedHideRunnable.
 */
final class HideLoadingRunnable implements Runnable {
	final DelayedHideRunnable outer;

	HideLoadingRunnable(DelayedHideRunnable paramDelayedHideRunnable) {
		this.outer = paramDelayedHideRunnable;
	}

	public final void run() {
		outer.section.loadingLayout.setVisibility(View.GONE);
	}
}

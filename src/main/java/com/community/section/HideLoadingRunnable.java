/*
 * Hides the loading layout of the section, reached through the DelayedHideRunnable that created
 * it.
 */
package com.community.section;

import android.view.View;

final class HideLoadingRunnable implements Runnable {
	final DelayedHideRunnable outer;

	HideLoadingRunnable(DelayedHideRunnable outer) {
		this.outer = outer;
	}

	public final void run() {
		outer.section.loadingLayout.setVisibility(View.GONE);
	}
}

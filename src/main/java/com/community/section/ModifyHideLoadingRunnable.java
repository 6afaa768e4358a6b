/*
 * Hides the loading layout of the section, reached through the ModifyDelayedHideRunnable that
 * created it.
 */
package com.community.section;

import android.view.View;

final class ModifyHideLoadingRunnable implements Runnable {
	final ModifyDelayedHideRunnable outer;

	ModifyHideLoadingRunnable(ModifyDelayedHideRunnable outer) {
		this.outer = outer;
	}

	public final void run() {
		outer.section.loadingLayout.setVisibility(View.GONE);
	}
}

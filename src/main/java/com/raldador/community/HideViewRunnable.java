/*
 * Second stage of DelayedHideRunnable. It sets the owning Home_page's loadingLayout to GONE, which
 * removes it from the layout as well as from view.
 */
package com.raldador.community;

import android.view.View;

final class HideViewRunnable implements Runnable {
	final DelayedHideRunnable delayedHide;

	HideViewRunnable(DelayedHideRunnable delayedHide) {
		this.delayedHide = delayedHide;
	}

	@Override
	public void run() {
		this.delayedHide.owner.loadingLayout.setVisibility(View.GONE);
	}
}

/*
 * Sets GetHelp's container to GONE, reaching GetHelp through the DelayedPostRunnable that
 * scheduled it.
 */
package cn.raldador.app;

import android.view.View;

final class HideViewRunnable implements Runnable {

	final DelayedPostRunnable poster;

	HideViewRunnable(DelayedPostRunnable postRunnable) {
		this.poster = postRunnable;
	}

	@Override
	public final void run() {
		poster.helper.container.setVisibility(View.GONE);
	}

}

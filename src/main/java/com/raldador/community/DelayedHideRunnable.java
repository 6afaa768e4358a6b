/*
 * First stage of a two-step hide. When run, it waits 200 ms on the current thread's Looper, and
 * then HideViewRunnable hides the owner's loading layout.
 */
package com.raldador.community;

import android.os.Handler;

final class DelayedHideRunnable implements Runnable {
	final Home_page owner;

	DelayedHideRunnable(Home_page home_page) {
		this.owner = home_page;
	}

	@Override
	public void run() {
		new Handler().postDelayed(new HideViewRunnable(this), 200L);
	}
}

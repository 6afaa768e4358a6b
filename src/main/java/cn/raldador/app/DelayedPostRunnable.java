/*
 * When run, schedules HideViewRunnable 200 ms later on the calling thread's looper to hide
 * GetHelp's container.
 */
package cn.raldador.app;

import android.os.Handler;

final class DelayedPostRunnable implements Runnable {

	final GetHelp helper;

	DelayedPostRunnable(GetHelp getHelp) {
		this.helper = getHelp;
	}

	@Override
	public final void run() {
		Handler handler = new Handler();
		handler.postDelayed(new HideViewRunnable(this), 200);
	}

}

/*
 * Starts a new thread running ValueReportRunnable, so the version check never blocks the thread
 * that runs this Runnable.
 */
package com.raldador.community;

final class AsyncStartRunnable implements Runnable {
	final MainTab mainTab;

	AsyncStartRunnable(MainTab mainTab) {
		this.mainTab = mainTab;
	}

	public final void run() {
		new Thread(new ValueReportRunnable(this)).start();
	}
}

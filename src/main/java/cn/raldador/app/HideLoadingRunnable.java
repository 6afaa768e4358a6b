/*
 * Sets the screen's loading layout to GONE; HideLoadingTask posts it 200 milliseconds after being
 * run.
 */
package cn.raldador.app;

import android.view.View;

final class HideLoadingRunnable implements Runnable {

	final HideLoadingTask  task;
	
	HideLoadingRunnable(HideLoadingTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public void run() {
		this.task.subcategory.loadingLayout.setVisibility(View.GONE);
	}
	
}

/*
 * Run on the UI thread, it creates a Handler there, which needs that thread's Looper, and posts
 * HideLoadingRunnable after 200 milliseconds.
 */
package cn.raldador.app;

import android.os.Handler;

final class HideLoadingTask implements Runnable {

	// 隐藏loading图标,延迟200毫秒
	final Subcategory subcategory;

	HideLoadingTask(Subcategory subcategory) {
		super();
		this.subcategory = subcategory;
	}


	@Override
	public void run() {
		new Handler().postDelayed(new HideLoadingRunnable(this), 200);
	}
}

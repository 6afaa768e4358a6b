/*
 * Hides the course screen's loading layout, reaching KeCheng through the CourseDelayRunnable that
 * posted it.
 */
package cn.raldador.app;

import android.view.View;

final class CourseHideRunnable implements Runnable {

	final CourseDelayRunnable poster;

	CourseHideRunnable(CourseDelayRunnable courseDelayRunnable) {
		this.poster = courseDelayRunnable;
	}

	@Override
	public final void run() {
		poster.course.loadingLayout.setVisibility(View.GONE);
	}

}

/*
 * When run, schedules CourseHideRunnable 200 ms later on the calling thread's looper, which hides
 * the course loading layout.
 */
package cn.raldador.app;

import android.os.Handler;

final class CourseDelayRunnable implements Runnable {

	final KeCheng course;

	CourseDelayRunnable(KeCheng keCheng) {
		this.course = keCheng;
	}

	@Override
	public final void run() {
		Handler handler = new Handler();
		handler.postDelayed(new CourseHideRunnable(this), 200);
	}

}

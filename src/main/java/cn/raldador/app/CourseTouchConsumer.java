/*
 * Returning true for every touch consumes it, so the view's own touch handling never runs.
 */
package cn.raldador.app;

import android.view.MotionEvent;
import android.view.View;

final class CourseTouchConsumer implements View.OnTouchListener {

	final KeCheng course;

	CourseTouchConsumer(KeCheng keCheng) {
		this.course = keCheng;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}

/*
 * Returns true from onTouch, consuming every touch so it never reaches the views beneath the
 * layout it is set on.
 */
package cn.raldador.app;

import android.view.MotionEvent;
import android.view.View;

//点击屏幕阻止事件
final class TouchBlocker implements View.OnTouchListener {

	final Subcategory subcategory;

	TouchBlocker(Subcategory subcategory) {
		super();
		this.subcategory = subcategory;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}

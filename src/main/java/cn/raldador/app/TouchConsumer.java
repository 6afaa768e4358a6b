package cn.raldador.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true for every touch consumes it, so the view's own touch handling never runs.
 */
final class TouchConsumer implements View.OnTouchListener {

	final GetHelp helper;

	TouchConsumer(GetHelp getHelp) {
		this.helper = getHelp;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}

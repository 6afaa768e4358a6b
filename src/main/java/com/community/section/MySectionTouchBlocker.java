/*
 * Touch listener whose onTouch always returns true; MyCreateSection sets it on its loading view,
 * which then consumes touches.
 */
package com.community.section;

import android.view.MotionEvent;
import android.view.View;

final class MySectionTouchBlocker implements View.OnTouchListener {
	final MyCreateSection section;

	MySectionTouchBlocker(MyCreateSection section) {
		this.section = section;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}

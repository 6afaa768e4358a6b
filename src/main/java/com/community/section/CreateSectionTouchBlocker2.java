/*
 * Touch listener whose onTouch always returns true, so every touch on the view it is attached to
 * is consumed.
 */
package com.community.section;

import android.view.MotionEvent;
import android.view.View;

final class CreateSectionTouchBlocker2 implements View.OnTouchListener {
	final CreateSection section;

	CreateSectionTouchBlocker2(CreateSection section) {
		this.section = section;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}

package com.community.section;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returns true for every event, so all touches stop at this view.
 */
final class CreateSectionTouchBlocker2 implements View.OnTouchListener {
	final CreateSection section;

	CreateSectionTouchBlocker2(CreateSection paramCreateSection) {
		this.section = paramCreateSection;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}

package com.community.section;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch on the view it is set on, so views underneath get none.
 */
final class CreateSectionTouchBlocker implements View.OnTouchListener {
	final CreateSection section;

	CreateSectionTouchBlocker(CreateSection paramCreateSection) {
		this.section = paramCreateSection;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}

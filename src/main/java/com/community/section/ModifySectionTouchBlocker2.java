package com.community.section;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returns true for every event, so all touches stop at this view.
 */
final class ModifySectionTouchBlocker2 implements View.OnTouchListener {
	final ModifySection section;

	ModifySectionTouchBlocker2(ModifySection paramModifySection) {
		this.section = paramModifySection;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}

/*
 * Touch listener whose onTouch always returns true, so every touch on the view it is attached to
 * is consumed.
 */
package com.community.section;

import android.view.MotionEvent;
import android.view.View;

final class ModifySectionTouchBlocker2 implements View.OnTouchListener {
	final ModifySection section;

	ModifySectionTouchBlocker2(ModifySection section) {
		this.section = section;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}

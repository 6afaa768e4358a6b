/*
 * On a touch, opens the activity's managed dialog with id 0 and consumes the event;
 * RegisterDetails builds what that dialog shows.
 */
package com.example.community;

import android.view.MotionEvent;
import android.view.View;

final class DatePickerTouchListener implements View.OnTouchListener {
	final RegisterDetails detailsActivity;

	DatePickerTouchListener(RegisterDetails registerdetails) {
		this.detailsActivity = registerdetails;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		detailsActivity.showDialog(0);
		return true;
	}
}

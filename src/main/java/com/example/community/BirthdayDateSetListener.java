/*
 * Copies the picked year, month and day into RegisterDetails, then calls its static updateBirthday
 * so the birthday shown follows the picker.
 */
package com.example.community;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayDateSetListener implements
		DatePickerDialog.OnDateSetListener {
	final RegisterDetails detailsActivity;

	BirthdayDateSetListener(RegisterDetails registerdetails) {
		this.detailsActivity = registerdetails;
	}

	@Override
	public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
		detailsActivity.year = i;
		// DatePicker months are zero-based, so January arrives as 0 and is stored as 0.
		detailsActivity.month = j;
		detailsActivity.day = k;
		RegisterDetails.updateBirthday(detailsActivity);
	}
}

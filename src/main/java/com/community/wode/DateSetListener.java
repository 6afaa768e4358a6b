/*
 * When the date picker reports a chosen date, stores year, month and day on the
 * Settings_my_information activity and then has it refresh the birthday display.
 */
package com.community.wode;

import android.widget.DatePicker;

final class DateSetListener
	implements android.app.DatePickerDialog.OnDateSetListener
{

	DateSetListener(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void onDateSet(DatePicker datepicker, int year, int month, int day)
	{
		activity.year = year;
		// The month arrives as DatePickerDialog gives it, zero-based, so January is 0.
		activity.month = month;
		activity.day = day;
		Settings_my_information.showBirthday(activity);
	}

	final Settings_my_information activity;
}

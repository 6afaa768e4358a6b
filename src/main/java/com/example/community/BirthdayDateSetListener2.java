/*
 * Stores the picked date on SNSRegisterDetails, then calls updateBirthday once all three fields
 * are set.
 */
package com.example.community;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    final SNSRegisterDetails activity;

    BirthdayDateSetListener2(SNSRegisterDetails activity) {
        this.activity = activity;
    }
    /**
     * monthOfYear is zero-based as DatePicker supplies it, so 5 March 1990 is stored as 1990, 2,
     * 5.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.birthYear = year;
        activity.birthMonth = monthOfYear;
        activity.birthDay = dayOfMonth;
        activity.updateBirthday();
    }
}

package com.example.community;

import android.util.Log;
import android.widget.Toast;

final class ResetPasswordErrorListener implements com.a.a.t {
	final ForgetPassword activity;

	ResetPasswordErrorListener(ForgetPassword forgetPassword) {
		this.activity = forgetPassword;
	}

	@Override
	public final void a(com.a.a.z volleyError) {
		Log.e("TAG", volleyError.getMessage(), volleyError);
		activity.onFinish();
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
	}
}

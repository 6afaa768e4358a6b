/*
 * Volley error callback for the password reset request: logs the error with its stack, calls the
 * activity's onFinish, then shows the request-failed toast.
 */
package com.example.community;

import android.util.Log;
import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ResetPasswordErrorListener implements Response.ErrorListener {
	final ForgetPassword activity;

	ResetPasswordErrorListener(ForgetPassword forgetPassword) {
		this.activity = forgetPassword;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		Log.e("TAG", volleyError.getMessage(), volleyError);
		// onFinish runs before the toast, the same order as in ResetPasswordResponseListener.
		activity.onFinish();
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
	}
}

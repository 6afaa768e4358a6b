/*
 * Volley success callback: passes the response to ForgetPassword.handleResetResponse, then calls
 * onFinish.
 */
package com.example.community;

import com.android.volley.Response;

final class ResetPasswordResponseListener implements Response.Listener {
	final ForgetPassword activity;

	ResetPasswordResponseListener(ForgetPassword forgetPassword) {
		this.activity = forgetPassword;
	}

	@Override
	public final void onResponse(Object response) {
		// The cast requires the request to deliver a String; any other response type throws
		// ClassCastException here.
		ForgetPassword.handleResetResponse(activity, (String) response);
		activity.onFinish();
	}
}

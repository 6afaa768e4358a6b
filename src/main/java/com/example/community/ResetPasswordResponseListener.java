package com.example.community;

final class ResetPasswordResponseListener implements com.a.a.u {
	final ForgetPassword activity;

	ResetPasswordResponseListener(ForgetPassword forgetPassword) {
		this.activity = forgetPassword;
	}

	@Override
	public final void a(Object response) {
		ForgetPassword.handleResetResponse(activity, (String) response);
		activity.onFinish();
	}
}

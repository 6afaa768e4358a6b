package com.example.community;

import android.util.Log;

final class RegisterErrorListener implements com.a.a.t {
	final RegisterDetails detailsActivity;

	RegisterErrorListener(RegisterDetails registerdetails) {
		this.detailsActivity = registerdetails;
	}

	@Override
	public final void a(com.a.a.z volleyError) {
		Log.e("TAG", volleyError.getMessage(), volleyError);
		// The failure text goes to standard output only; no toast is shown.
		System.out.println(detailsActivity.getResources().getString(
				R.string.regist_fail));
		// 8 is View.GONE.
		detailsActivity.progressLayout.setVisibility(8);
	}
}

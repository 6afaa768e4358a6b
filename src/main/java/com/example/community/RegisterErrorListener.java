package com.example.community;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class RegisterErrorListener implements com.a.a.t {
	final RegisterDetails detailsActivity;

	RegisterErrorListener(RegisterDetails registerdetails) {
		this.detailsActivity = registerdetails;
	}

	@Override
	public final void a(com.a.a.z volleyError) {
		Log.e("TAG", volleyError.getMessage(), volleyError);
		Toast.makeText(detailsActivity.getApplicationContext(), detailsActivity.getResources().getString(
				R.string.regist_fail), Toast.LENGTH_SHORT).show();
		detailsActivity.progressLayout.setVisibility(View.GONE);
	}
}

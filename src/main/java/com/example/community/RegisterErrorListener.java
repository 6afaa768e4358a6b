/*
 * Volley error callback for registration. It logs the error under the tag TAG, shows the
 * regist_fail string as a short toast and hides the progress layout.
 */
package com.example.community;

import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RegisterErrorListener implements Response.ErrorListener {
	final RegisterDetails detailsActivity;

	RegisterErrorListener(RegisterDetails registerdetails) {
		this.detailsActivity = registerdetails;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		Log.e("TAG", volleyError.getMessage(), volleyError);
		Toast.makeText(detailsActivity.getApplicationContext(), detailsActivity.getResources().getString(
				R.string.regist_fail), Toast.LENGTH_SHORT).show();
		detailsActivity.progressLayout.setVisibility(View.GONE);
	}
}

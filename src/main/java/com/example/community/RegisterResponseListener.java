/*
 * Volley success callback for registration. It casts the body to a String, logs it, passes it to
 * RegisterDetails.handleRegisterResponse and then hides the progress layout.
 */
package com.example.community;

import android.util.Log;
import android.view.View;
import com.android.volley.Response;

final class RegisterResponseListener implements Response.Listener {
    final RegisterDetails detailsActivity;

    RegisterResponseListener(RegisterDetails registerdetails) {
        this.detailsActivity = registerdetails;
    }

    @Override
	public final void onResponse(Object obj) {
        String s = (String) obj;
        Log.d("TAG", s);
        RegisterDetails.handleRegisterResponse(detailsActivity, s);
        detailsActivity.progressLayout.setVisibility(View.GONE);
    }
}

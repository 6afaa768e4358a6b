package com.example.community;

import android.util.Log;
import android.view.View;

final class RegisterResponseListener implements com.a.a.u {
    final RegisterDetails detailsActivity;

    RegisterResponseListener(RegisterDetails registerdetails) {
        this.detailsActivity = registerdetails;
    }

    @Override
	public final void a(Object obj) {
        // The response arrives as a String; the progress overlay is hidden only after it is
        // handled.
        String s = (String) obj;
        Log.d("TAG", s);
        RegisterDetails.handleRegisterResponse(detailsActivity, s);
        detailsActivity.progressLayout.setVisibility(View.GONE);
    }
}

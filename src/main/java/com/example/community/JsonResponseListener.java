package com.example.community;

import android.util.Log;
import android.view.View;

final class JsonResponseListener implements com.a.a.u {
    final SNSRegisterDetails activity;

    JsonResponseListener(SNSRegisterDetails activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        // The response must be a String, or the cast throws.
        String str = (String) response;
        Log.d("TAG", str);
        activity.handleRegisterResult(str);
        // Loading is hidden only after handleRegisterResult returns, so an exception there leaves it
        // showing.
        activity.loadingLayout.setVisibility(View.GONE);
    }
}

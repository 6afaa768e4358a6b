package com.example.community;

import android.util.Log;
import android.view.View;
import com.android.volley.Response;

final class JsonResponseListener implements Response.Listener {
    final SNSRegisterDetails activity;

    JsonResponseListener(SNSRegisterDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a String, or the cast throws.
        String str = (String) response;
        Log.d("TAG", str);
        activity.handleRegisterResult(str);
        // Loading is hidden only after handleRegisterResult returns, so an exception there leaves it
        // showing.
        activity.loadingLayout.setVisibility(View.GONE);
    }
}

/*
 * Handles a failed registration-screen request by logging the error and hiding the loading layout.
 */
package com.example.community;

import android.util.Log;
import android.view.View;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ResponseErrorListener implements Response.ErrorListener {
    final SNSRegisterDetails activity;

    ResponseErrorListener(SNSRegisterDetails activity) {
        this.activity = activity;
    }

    /**
     * The connect_error text is printed to standard output, not shown to the user.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
        Log.e("TAG", arg0.getMessage(), arg0);
        System.out.println(activity.getResources().getString(R.string.connect_error));
        activity.loadingLayout.setVisibility(View.GONE);
    }
}

/*
 * A plain string request for the registration screen; the three-argument StringRequest constructor
 * issues a GET to url.
 */
package com.example.community;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

final class RegisterRequest2 extends StringRequest {
    final SNSRegisterDetails activity;

    RegisterRequest2(SNSRegisterDetails activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.activity = activity;
    }
}

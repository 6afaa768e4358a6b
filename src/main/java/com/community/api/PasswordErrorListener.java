/*
 * Volley error handler for the password change: it logs the error, prints the HTTP error string,
 * and reports null and false to the callback.
 */
package com.community.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;

final class PasswordErrorListener implements Response.ErrorListener{
    final PasswordRequest owner;
    PasswordErrorListener(PasswordRequest owner) {
        this.owner = owner;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
        System.out.println(owner.context.getResources().getString(R.string.http_response_format_error));
        if(owner.callback != null){
            // Null text marks failure. The success path passes the response body instead.
            owner.callback.onResult(null, false);
        }
    }
}

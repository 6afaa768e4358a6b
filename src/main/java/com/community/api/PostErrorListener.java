/*
 * Volley error handler for AuditStatusRequest: it logs the error, prints the HTTP error string,
 * and calls the owner's listener with false, the stored value and null.
 */
package com.community.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;

final class PostErrorListener implements Response.ErrorListener{
    final AuditStatusRequest owner;
    private final String value;
    PostErrorListener(AuditStatusRequest owner, String value) {
        this.owner = owner;
        this.value = value;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
        System.out.println(owner.context.getResources().getString(R.string.http_response_format_error));
        if(owner.listener!=null){
            // The value given at construction comes back unchanged, and the third argument is
            // always null here.
            owner.listener.onResult(false, value, null);
        }
    }
}

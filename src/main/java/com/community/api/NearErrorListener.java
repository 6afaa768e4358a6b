/*
 * Volley error handler for the near setting request: it logs the error, prints the HTTP error
 * string, and reports failure with the requested near value to the callback.
 */
package com.community.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;

final class NearErrorListener implements Response.ErrorListener{
    final UserNearRequest owner;
    private final String near;
    NearErrorListener(UserNearRequest owner,String near) {
        this.owner = owner;
        this.near = near;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
        System.out.println(owner.context.getResources().getString(R.string.http_response_format_error));
        if(owner.callback != null){
            // The near value is returned unchanged, so the caller knows which setting failed to
            // apply.
            owner.callback.onResult(false, near);
        }
    }
}

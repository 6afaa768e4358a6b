/*
 * Volley error handler for the forum update request: it logs the error, prints the HTTP error
 * string, and reports failure with the request's type to the owner's callback.
 */
package com.community.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;

final class ForumUpdateErrorListener implements Response.ErrorListener{
    final ForumUpdateRequest owner;
    private final String type;
    ForumUpdateErrorListener(ForumUpdateRequest owner,String type) {
        this.owner = owner;
        this.type = type;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
        System.out.println(owner.context.getResources().getString(R.string.http_response_format_error));
        if(owner.callback != null){
            // The type echoes what requestForumUpdate was called with, so the caller can match the
            // failure to its action.
            owner.callback.onResult(false, type);
        }
    }
}

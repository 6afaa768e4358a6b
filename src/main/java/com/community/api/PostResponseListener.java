/*
 * Volley success handler that logs the body and hands it, with the owner and the stored value, to
 * AuditStatusRequest.handleResponse.
 */
package com.community.api;

import android.util.Log;

import com.android.volley.Response;

final class PostResponseListener implements Response.Listener{
    final AuditStatusRequest owner;
    private final String value;
    PostResponseListener(AuditStatusRequest owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        Log.d("TAG", jsonString);
        AuditStatusRequest.handleResponse(owner, jsonString, value);
    }
}

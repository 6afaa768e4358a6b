/*
 * Handles a failed key request by showing the generic system-error toast and ending the owner's
 * callback with onFinish, so onTaskStart is never reached and no key or timestamp is stored.
 */
package com.community.api;

import android.widget.Toast;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ServerKeyErrorListener implements Response.ErrorListener {

    final ServerKeyRequest owner;

    ServerKeyErrorListener(ServerKeyRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner.context,
                owner.context.getString(R.string.exception_system),
                Toast.LENGTH_SHORT).show();
        if (owner.listener != null)
            owner.listener.onFinish();
    }

}

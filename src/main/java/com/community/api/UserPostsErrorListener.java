/*
 * Handles a failed user-posts fetch by logging the Volley error, printing the network-failure
 * string, and reporting onUserPostsResult(null, false) to the owner's ListCallback, which, unlike
 * the other list callbacks here, carries no ret value.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserPostsErrorListener implements Response.ErrorListener {

    final UserPostsRequest owner;

    UserPostsErrorListener(UserPostsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
        System.out.println(owner.context.getResources().getString(
                R.string.exception_network));
        if (owner.listener != null)
            owner.listener.onUserPostsResult(null, false);
    }

}

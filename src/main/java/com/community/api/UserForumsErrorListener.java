/*
 * Handles a failed followed-forums fetch by logging the Volley error, printing the network-failure
 * string, and calling the owner's KeyedListCallback with a null ret, a null list and false; this
 * callback takes ret first, unlike the list-first callbacks.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserForumsErrorListener implements Response.ErrorListener {

    final UserForumsRequest owner;

    UserForumsErrorListener(UserForumsRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
        System.out.println(owner.context.getResources().getString(
                R.string.exception_network));
        if (owner.listener != null)
            owner.listener.onResult(null, null, false);
    }

}

/*
 * Volley failure callback for PostSearch: logs the error, prints the params_err string to standard
 * output, and, if a listener is set, reports null, false and a null ret.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PostSearchErrorListener implements Response.ErrorListener {
    final PostSearch owner;

    PostSearchErrorListener(PostSearch owner) {
        this.owner=owner;
    }
    @Override
    public void onErrorResponse(VolleyError arg0) {
        Log.e("TAG", arg0.getMessage(), arg0);
        System.out.println(owner.context.getResources().getString(R.string.params_err));
        if(owner.listener!=null)
            owner.listener.onResult(null,false,null);
    }
}

/*
 * Volley error handler for a VideoGroup that hides its loading overlay, logs the error, and prints
 * the no_connection string resource to standard output.
 */
package com.raldador.community;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;


final class RequestErrorListener implements Response.ErrorListener {
    final VideoGroup group;

    RequestErrorListener(VideoGroup videoGroup) {
        this.group = videoGroup;
    }

    @Override // Response.ErrorListener
    public final void onErrorResponse(VolleyError zVar) {
        this.group.loadingLayout.setVisibility(View.GONE);
        Log.e("TAG", zVar.getMessage(), zVar);
        System.out.println(this.group.getApplicationContext().getResources().getString(R.string.no_connection));
    }
}

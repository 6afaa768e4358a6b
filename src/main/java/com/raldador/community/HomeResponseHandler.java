/*
 * Volley success callback that casts the body to a String, logs it, and passes it unchanged to
 * Home_page.handleResponse.
 */
package com.raldador.community;

import android.util.Log;
import com.android.volley.Response;

final class HomeResponseHandler implements Response.Listener {
    final Home_page homePage;

    HomeResponseHandler(Home_page home_page) {
        this.homePage = home_page;
    }

    @Override
    public final void onResponse(Object obj) {
        // The cast assumes a String body; any other response type throws a ClassCastException
        // here.
        String response = (String) obj;
        Log.d("TAG", response);
        this.homePage.handleResponse(response);
    }
}

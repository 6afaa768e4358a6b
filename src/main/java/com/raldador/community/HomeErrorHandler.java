/*
 * Volley error callback for Home_page. It logs the error and prints the no-connection string to
 * standard output, and it changes no UI state.
 */
package com.raldador.community;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;


final class HomeErrorHandler implements Response.ErrorListener {
    final Home_page homePage;

    HomeErrorHandler(Home_page home_page) {
        this.homePage = home_page;
    }

    @Override
    public final void onErrorResponse(VolleyError zVar) {
        Log.e("TAG", zVar.getMessage(), zVar);
        System.out.println(this.homePage.getApplicationContext().getResources().getString(R.string.no_connection));
    }
}

package com.raldador.community;

import android.util.Log;

final class HomeResponseHandler implements com.a.a.u {
    final Home_page homePage;

    HomeResponseHandler(Home_page home_page) {
        this.homePage = home_page;
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        Log.d("TAG", response);
        this.homePage.handleResponse(response);
    }
}

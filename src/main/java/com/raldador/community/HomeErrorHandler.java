package com.raldador.community;

import android.util.Log;

import com.a.a.z;

final class HomeErrorHandler implements com.a.a.t {
    final Home_page homePage;

    HomeErrorHandler(Home_page home_page) {
        this.homePage = home_page;
    }

    @Override
    public final void a(z zVar) {
        Log.e("TAG", zVar.getMessage(), zVar);
        System.out.println(this.homePage.getApplicationContext().getResources().getString(R.string.no_connection));
    }
}

/*
 * On any Volley error it only hides Home_page's loading view, so a failed request leaves the
 * page's content as it was.
 */
package com.raldador.community;

import com.android.volley.Response;
import com.android.volley.VolleyError;


final class HomeRefreshErrorListener implements Response.ErrorListener {
	final Home_page homePage;

	HomeRefreshErrorListener(Home_page home_page) {
		this.homePage = home_page;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		this.homePage.hideLoading();
	}
}

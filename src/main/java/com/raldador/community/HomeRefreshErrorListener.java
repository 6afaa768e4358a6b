package com.raldador.community;

import com.a.a.z;

final class HomeRefreshErrorListener implements com.a.a.t {
	final Home_page homePage;

	HomeRefreshErrorListener(Home_page home_page) {
		this.homePage = home_page;
	}

	@Override
	public void a(z arg0) {
		this.homePage.hideLoading();
	}
}

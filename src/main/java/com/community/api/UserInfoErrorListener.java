package com.community.api;

import android.util.Log;
import com.example.community.R;

import com.a.a.t;
import com.a.a.z;

final class UserInfoErrorListener implements t {
	final UserInfoRequest request;

	UserInfoErrorListener(UserInfoRequest request) {
		this.request = request;
	}

	@Override
	public void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out
				.println(request.context.getResources().getString(R.string.no_connection));
		if (request.callback != null) {
			request.callback.onResult(null, false);
		}
	}
}

package com.community.api;

import android.util.Log;

import com.example.community.R;

final class UserAttentionErrorListener2 implements com.a.a.t {
	UserAttentionErrorListener2(UserAttentionLoader loader) {
		this.loader = loader;
	}

	final UserAttentionLoader loader;

	@Override
	public void a(com.a.a.z arg0) {
		Log.e("TAG", arg0.getMessage(), arg0);
		System.out.println(loader.context.getResources().getString(
				R.string.error_getting_data));
		if(loader.listener!=null)
		loader.listener.onResult(null,false,null);
		return;
	}
}

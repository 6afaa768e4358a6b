package com.community.api;

import android.util.Log;
import com.example.community.R;

import com.a.a.t;
import com.a.a.z;

final class CallbackErrorListener implements t {
	final BlacklistUpdater owner;
	private final String action;
	
	CallbackErrorListener(BlacklistUpdater owner, String action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(R.string.no_connection));
		
		if(owner.listener != null) {
			owner.listener.onBlacklistResult(false, action);
		}
	}
	
}

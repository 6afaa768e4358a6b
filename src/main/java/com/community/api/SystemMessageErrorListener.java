package com.community.api;

import android.util.Log;
import com.example.community.R;

import com.a.a.t;
import com.a.a.z;

final class SystemMessageErrorListener implements t {
	final SystemMessageLoader owner;
	
	SystemMessageErrorListener(SystemMessageLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(R.string.no_connection));
		if(owner.listener != null) {
			owner.listener.onSystemMessagesResult(null, false);
		}
	}
}

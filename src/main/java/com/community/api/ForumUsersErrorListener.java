package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;

final class ForumUsersErrorListener implements t {
	final ForumUsersLoader owner;
	
	ForumUsersErrorListener(ForumUsersLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(2131165232));
		if(owner.listener != null) {
			owner.listener.onResult(null, false, null);
		}
	}
}

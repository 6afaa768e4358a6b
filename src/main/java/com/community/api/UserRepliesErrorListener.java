package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class UserRepliesErrorListener implements t {
	final UserRepliesRequest owner;

	UserRepliesErrorListener(UserRepliesRequest userrepliesrequest) {
		owner = userrepliesrequest;
	}

	@Override
	public final void a(z volleyerror) {
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
		System.out.println(owner.context.getResources().getString(R.string.network_transmission_error));
		if (owner.listener != null) {
			owner.listener.onResult(null, false, null);
		}
	}

}

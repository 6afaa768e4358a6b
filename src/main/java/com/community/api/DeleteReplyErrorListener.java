package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class DeleteReplyErrorListener implements t {
	final DeleteReplyRequest owner;

	DeleteReplyErrorListener(DeleteReplyRequest deletereplyrequest) {
		owner = deletereplyrequest;
	}

	@Override
	public final void a(z volleyerror) {
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
		System.out.println(owner.context.getResources().getString(R.string.network_transmission_error));
		if (owner.listener != null) {
			owner.listener.onDone();
		}
	}
}

package com.community.api;

import android.util.Log;

import com.a.a.t;
import com.a.a.z;
import com.example.community.R;

final class AttentionErrorListener2 implements t {
	private final String type;
	final AttentionRequest2 owner;

	AttentionErrorListener2(AttentionRequest2 request, String type) {
		owner = request;
		this.type = type;
	}

	@Override
	public final void a(z volleyerror) {
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
		System.out.println(owner.context.getResources().getString(R.string.network_transmission_error));
		if (owner.listener != null) {
			owner.listener.onResult(false);
		}
	}
}

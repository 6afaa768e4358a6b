package com.community.api;

import android.util.Log;
import com.example.community.R;

import com.a.a.t;
import com.a.a.z;

final class AuditingStatusErrorListener implements t{

	final AuditingStatusRequest owner;

	AuditingStatusErrorListener(AuditingStatusRequest request) {
		this.owner = request;
	}
	
	@Override
	public final void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(R.string.no_connection));
		if(owner.listener!=null){
		owner.listener.onAuditingStatusResult(false,null);
		}
	}
}

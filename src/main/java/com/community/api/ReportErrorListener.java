package com.community.api;

import android.util.Log;
import com.example.community.R;

import com.a.a.t;
import com.a.a.z;

final class ReportErrorListener implements t{

	final ReportRequest owner;

	ReportErrorListener(ReportRequest request) {
		this.owner = request;
	}
	
	@Override
	public final void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(R.string.no_connection));
		if(owner.listener!=null){
		owner.listener.onRefresh();
		}
	}
}

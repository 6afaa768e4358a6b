package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;


final class SystemMessageErrorListener implements Response.ErrorListener {
	final SystemMessageLoader owner;
	
	SystemMessageErrorListener(SystemMessageLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(2131165232));
		if(owner.listener != null) {
			owner.listener.onResult3(null, false);
		}
	}
}

/*
 * Handles a failed Volley request made for a BlacklistUpdater. It logs the error and prints the
 * no-connection text, then reports failure to the owner's listener if one is set, passing back the
 * action string this listener was created with so the caller can tell which operation failed.
 */
package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;


final class CallbackErrorListener implements Response.ErrorListener {
	final BlacklistUpdater owner;
	private final String action;
	
	CallbackErrorListener(BlacklistUpdater owner, String action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(R.string.no_connection));
		
		if(owner.listener != null) {
			owner.listener.onBlacklistResult(false, action);
		}
	}
	
}

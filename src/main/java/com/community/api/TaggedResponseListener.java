/*
 * Logs a Volley response string and forwards it to BlacklistUpdater.handleResult, together with
 * the tag fixed at construction.
 */
package com.community.api;

import android.util.Log;
import com.android.volley.Response;

final class TaggedResponseListener implements Response.Listener {
	TaggedResponseListener(BlacklistUpdater loader, String tag) {
		this.loader = loader;
		this.tag = tag;
	}
	
	final BlacklistUpdater loader;
	/**
	 * The same value goes with every response this instance receives.
	 */
	private final String tag;

	@Override
	public void onResponse(Object respObj) {
		String resp = ((String) respObj);
		Log.d("TAG", resp);
		loader.handleResult(resp, tag);
	}
}

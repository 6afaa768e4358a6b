package com.community.api;

import android.util.Log;

final class TaggedResponseListener implements com.a.a.u {
	TaggedResponseListener(BlacklistUpdater loader, String tag) {
		this.loader = loader;
		this.tag = tag;
	}
	
	final BlacklistUpdater loader;
	private final String tag;

	@Override
	public void a(Object respObj) {
		String resp = ((String) respObj);
		Log.d("TAG", resp);
		loader.handleResult(resp, tag);
	}
}

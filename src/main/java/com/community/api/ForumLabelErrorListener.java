/*
 * Turns a failed forum-label request into a null, unsuccessful result for the loader's callback,
 * after logging the Volley error.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ForumLabelErrorListener implements Response.ErrorListener {
	ForumLabelErrorListener(ForumLabelLoader loader) {
		this.loader = loader;
	}

	final ForumLabelLoader loader;

	@Override
	public void onErrorResponse(VolleyError arg0) {
		Log.e("TAG", arg0.getMessage(), arg0);
		System.out.println(loader.context.getResources().getString(
				R.string.error_getting_data));
		// Skipped when no callback is set, so the failure is then only logged and printed.
		if(loader.listener!=null)
		loader.listener.onResult(null, false);
		return;
	}
}

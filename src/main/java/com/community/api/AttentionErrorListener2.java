/*
 * Handles a failed attention request from AttentionRequest2: it logs the Volley error, prints a
 * transmission-error message and reports false to the owner's FlagCallback when one is set.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AttentionErrorListener2 implements Response.ErrorListener {
	private final String type;
	final AttentionRequest2 owner;

	AttentionErrorListener2(AttentionRequest2 request, String type) {
		owner = request;
		this.type = type;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
		System.out.println(owner.context.getResources().getString(R.string.network_transmission_error));
		// The listener is read from the owner when the error arrives, so a setListener call made
		// after setAttention still takes effect.
		if (owner.listener != null) {
			owner.listener.onResult(false);
		}
	}
}

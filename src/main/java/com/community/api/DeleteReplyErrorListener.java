/*
 * Handles a failed delete-reply request: it logs the Volley error, prints a transmission-error
 * message and calls onDone on the owner's ActionCallback, which carries no flag, so this looks the
 * same to callers as a success.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DeleteReplyErrorListener implements Response.ErrorListener {
	final DeleteReplyRequest owner;

	DeleteReplyErrorListener(DeleteReplyRequest deletereplyrequest) {
		owner = deletereplyrequest;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
		System.out.println(owner.context.getResources().getString(R.string.network_transmission_error));
		if (owner.listener != null) {
			owner.listener.onDone();
		}
	}
}

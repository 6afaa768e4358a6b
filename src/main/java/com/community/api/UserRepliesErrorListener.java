/*
 * Handles a failed user-replies request by logging the Volley error, printing a transmission-error
 * message and reporting a null list, false and a null tag to the owner's ListWithTagCallback.
 */
package com.community.api;

import android.util.Log;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserRepliesErrorListener implements Response.ErrorListener {
	final UserRepliesRequest owner;

	UserRepliesErrorListener(UserRepliesRequest userrepliesrequest) {
		owner = userrepliesrequest;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		Log.e("TAG", volleyerror.getMessage(), volleyerror);
		System.out.println(owner.context.getResources().getString(R.string.network_transmission_error));
		if (owner.listener != null) {
			owner.listener.onResult(null, false, null);
		}
	}

}

/*
 * Handles a failed video-type request by logging the error, printing the no-connection string, and
 * passing null data, false, and a null ret and group name to the owner's callback if set.
 */
package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;


final class VideoTypeErrorListener implements Response.ErrorListener {
	final VideoTypeRequest request;

	VideoTypeErrorListener(VideoTypeRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(request.context.getResources().getString(
				R.string.no_connection));
		if (request.callback != null)
			request.callback.onResult(null, false, null, null);
	}
}

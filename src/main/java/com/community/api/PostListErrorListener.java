/*
 * Handles a failed post-list request by logging the Volley error, printing the no-connection
 * string, and reporting a failed empty result to the list callback of the owning PostListRequest.
 */
package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;


final class PostListErrorListener implements Response.ErrorListener {
	final PostListRequest postList;

	PostListErrorListener(PostListRequest postList) {
		this.postList = postList;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out
				.println(postList.context.getResources().getString(R.string.no_connection));
		if (postList.listCallback != null) {
			postList.listCallback.onResult(null, null, false);
		}
	}
}

package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;


final class PostListErrorListener implements Response.ErrorListener {
	final PostListRequest postList;

	PostListErrorListener(PostListRequest postList) {
		this.postList = postList;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out
				.println(postList.context.getResources().getString(2131165232));
		if (postList.listCallback != null) {
			postList.listCallback.onResult(null, null, false);
		}
	}
}

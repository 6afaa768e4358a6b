package com.community.api;

import android.util.Log;
import com.example.community.R;

import com.a.a.t;
import com.a.a.z;

final class PostListErrorListener implements t {
	final PostListRequest postList;

	PostListErrorListener(PostListRequest postList) {
		this.postList = postList;
	}

	@Override
	public void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out
				.println(postList.context.getResources().getString(R.string.no_connection));
		if (postList.listCallback != null) {
			postList.listCallback.onResult(null, null, false);
		}
	}
}

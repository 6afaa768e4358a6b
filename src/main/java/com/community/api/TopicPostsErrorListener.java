package com.community.api;

import android.util.Log;
import com.example.community.R;

import com.a.a.t;
import com.a.a.z;

final class TopicPostsErrorListener implements t {
	final TopicPostsRequest topicPosts;
	private final Boolean loadMore;

	TopicPostsErrorListener(TopicPostsRequest topicPosts, Boolean loadMore) {
		this.topicPosts = topicPosts;
		this.loadMore = loadMore;
	}

	@Override
	public void a(z error) {
		Log.e("TAG", error.getMessage(), error);
		System.out
				.println(topicPosts.context.getResources().getString(R.string.no_connection));
		if (topicPosts.callback != null) {
			topicPosts.callback.onListResult(null, false, this.loadMore);
		}
	}
}

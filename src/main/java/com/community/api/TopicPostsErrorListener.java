/*
 * Handles a failed topic-posts request by logging the error, printing the no-connection string,
 * and reporting a failed empty list to the owner's callback, echoing loadMore so the caller can
 * tell a first load from an appended page.
 */
package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;


final class TopicPostsErrorListener implements Response.ErrorListener {
	final TopicPostsRequest topicPosts;
	private final Boolean loadMore;

	TopicPostsErrorListener(TopicPostsRequest topicPosts, Boolean loadMore) {
		this.topicPosts = topicPosts;
		this.loadMore = loadMore;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out
				.println(topicPosts.context.getResources().getString(R.string.no_connection));
		if (topicPosts.callback != null) {
			topicPosts.callback.onListResult(null, false, this.loadMore);
		}
	}
}

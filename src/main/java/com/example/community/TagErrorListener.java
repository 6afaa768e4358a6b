package com.example.community;

/**
 * setForumPosts2（加精和高亮）请求失败
 */
final class TagErrorListener extends SortErrorListener {
	TagErrorListener(Topic activity) {
		super(activity);
	}
}

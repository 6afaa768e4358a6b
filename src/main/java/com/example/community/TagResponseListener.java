package com.example.community;

/**
 * setForumPosts2的回复（加精和高亮）：成功时把新的 tag 写回该帖
 */
final class TagResponseListener extends SortResponseListener {
	TagResponseListener(Topic activity, String tag, int position) {
		super(activity, "tag", tag, position);
	}
}

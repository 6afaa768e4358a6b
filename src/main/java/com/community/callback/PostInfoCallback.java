/*
 * Delivers a forum's details in one call, with every value passed as a String.
 */
package com.community.callback;

public interface PostInfoCallback {
	void onForumInfo(String name,String image,String postsCount,String userCount,String replyCount,String isFavorite,String label,String isAttention,String a_switch,String isUid);
}

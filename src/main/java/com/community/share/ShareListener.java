/*
 * Receives a login outcome with platform and the user's name, id, gender and avatar URL.
 */
package com.community.share;

import com.community.util.SharePlatform;

public interface ShareListener {
	// 返回登录结果及用户信息
	public void onShareResult(Boolean success, SharePlatform platform,
			String name, String uid, String gender,
			String avatarUrl);

}

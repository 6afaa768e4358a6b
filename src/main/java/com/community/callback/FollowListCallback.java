package com.community.callback;

import java.util.List;

public interface FollowListCallback {
	void onResult(List mFollowList,Boolean isLocal);
}

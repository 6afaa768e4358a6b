/*
 * Delivers a raw, untyped List named messages plus a success flag.
 */
package com.community.callback;

import java.util.List;

public interface FollowListCallback {
	void onResult(List messages,Boolean success);
}

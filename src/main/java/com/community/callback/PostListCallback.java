/*
 * Delivers a raw List named messages plus a boxed Boolean success flag.
 */
package com.community.callback;

import java.util.List;

public interface PostListCallback {
	void onResult(List messages,Boolean success);
}

/*
 * Single method delivering a raw List result and a boxed success flag.
 */
package com.community.callback;

import java.util.List;

public interface ListCallback {
	void onUserPostsResult(List result,Boolean success);
}

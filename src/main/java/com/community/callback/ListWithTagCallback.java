/*
 * Used by the fetchers here to pass a raw List, a success flag, and a tag holding ret or null.
 */
package com.community.callback;

import java.util.List;

public interface ListWithTagCallback {
	void onResult(List result, Boolean success, String type);
}

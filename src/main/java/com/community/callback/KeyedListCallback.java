/*
 * Delivers a raw List tagged with a String key and a success flag.
 */
package com.community.callback;

import java.util.List;

public interface KeyedListCallback {
	void onResult(String key,List result,Boolean success);
}

/*
 * Delivers a raw, untyped List of items plus a boxed success flag.
 */
package com.community.callback;

import java.util.List;

public interface ItemListCallback {
	void onResult(List items,Boolean success);
}

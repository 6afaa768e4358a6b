/*
 * Delivers a single boxed Boolean result to the implementer, nothing else.
 */
package com.community.callback;

public interface FlagCallback {
	void onResult(Boolean result);
}

/*
 * Delivers a boxed Boolean success flag together with an int index.
 */
package com.community.callback;

public interface FlagCountCallback {
	void onResult(Boolean success,int index);
}

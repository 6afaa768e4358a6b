/*
 * Reports a boxed Boolean success flag together with a message string.
 */
package com.community.callback;

public interface ErrorCallback {
	void onResult(Boolean success, String msg);
}

/*
 * Delivers a boxed Boolean success flag together with a raw response string.
 */
package com.community.callback;

public interface ResponseCallback {
	void onResult(Boolean success, String response);
}

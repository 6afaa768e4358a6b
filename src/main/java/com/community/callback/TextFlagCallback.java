/*
 * Delivers a response string first, then a boxed Boolean success flag.
 */
package com.community.callback;

public interface TextFlagCallback {
	void onResult(String response,Boolean success);
}

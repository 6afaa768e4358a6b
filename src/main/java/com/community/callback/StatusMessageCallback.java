/*
 * Reports success as a boxed Boolean alongside a msg string, nothing more.
 */
package com.community.callback;

public interface StatusMessageCallback {
	void onResult(Boolean success,String msg);
}

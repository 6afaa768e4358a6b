/*
 * Delivers a success flag plus both the ret code and message strings.
 */
package com.community.callback;

public interface StatusDetailCallback {
	void onResult(Boolean success,String ret,String msg);
}

/*
 * Takes a result string followed by a boxed Boolean success flag.
 */
package com.community.callback;

public interface TextResultCallback{
	void onResult(String result, Boolean success);
}

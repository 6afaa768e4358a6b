/*
 * A bare onFinish plus onCompleteWith, which carries a boxed, possibly null Boolean outcome.
 */
package com.community.callback;

public interface CompletionCallback {
	void onFinish();
	void onCompleteWith(Boolean success);
}

/*
 * Two no-argument notifications, onTaskStart and onFinish, carrying no result data.
 */
package com.community.callback;

public interface SimpleCallback {
	void onTaskStart();
	void onFinish();
}

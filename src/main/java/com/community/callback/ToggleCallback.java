/*
 * Pairs an onToggle outcome flag with a separate no-argument onFinish notification.
 */
package com.community.callback;

public interface ToggleCallback {
	void onToggle(Boolean success);
	void onFinish();
}

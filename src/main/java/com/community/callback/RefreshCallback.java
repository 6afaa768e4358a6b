/*
 * Single no-argument callback, onReported, delivering no data to the implementer.
 */
package com.community.callback;

public interface RefreshCallback {
	void onReported();
}

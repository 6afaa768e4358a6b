/*
 * Single no-argument callback, onDismiss, with no result or payload delivered.
 */
package com.community.callback;

public interface DismissCallback {
	void onDismiss();
}

/*
 * Single-method callback, onDone, carrying no arguments and returning nothing.
 */
package com.community.callback;

public interface ActionCallback {
	void onDone();
}

/*
 * Delivers a raw List of results labelled with a group name, plus success.
 */
package com.community.callback;

import java.util.List;

public interface NamedListCallback {
	void onResult(String groupName,List results,Boolean success);
}

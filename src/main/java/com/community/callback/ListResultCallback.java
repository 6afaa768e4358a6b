/*
 * Delivers a raw ArrayList plus a boxed Boolean success flag to implementers.
 */
package com.community.callback;

import java.util.ArrayList;

public interface ListResultCallback {
	void onResult(ArrayList arrayList,Boolean success);
}

/*
 * Delivers a raw List, a success flag, and current and total page as strings.
 */
package com.community.callback;

import java.util.List;

public interface PagedListCallback {
	void onResult(List mResultList, Boolean success, String mCurrPage, String mTotalPage);
}

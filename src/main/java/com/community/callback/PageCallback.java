/*
 * Separate loaded and failed notifications, each carrying current page, total pages and tag.
 */
package com.community.callback;

public interface PageCallback {
	void onPageLoaded(int curPage, int totalPage, String tag);
	void onPageFailed(int curPage, int totalPage, String tag);
}

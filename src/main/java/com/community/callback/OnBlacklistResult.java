/*
 * BlacklistUpdater's callback: a success flag plus the type string echoed back as tag.
 */
package com.community.callback;

public interface OnBlacklistResult {
	void onBlacklistResult(Boolean result,String tag);
}

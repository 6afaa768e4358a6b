package com.community.callback;

public interface OnBlacklistResult {
	void onResult2(Boolean result,String tag);
}

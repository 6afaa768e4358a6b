package com.community.callback;

public interface FlagCountCallback {
	void onResult(Boolean result,int catgory);
}

package com.community.callback;

public interface TextFlagCallback {
	void onResult(String randomStr,Boolean result);
}

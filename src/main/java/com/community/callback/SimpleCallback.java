package com.community.callback;

public interface SimpleCallback {
	void onStart();
	void onFinish();
}

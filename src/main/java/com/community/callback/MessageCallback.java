package com.community.callback;

public interface MessageCallback {
	void onResult5(Boolean result,String messages);
}

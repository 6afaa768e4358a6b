package com.community.callback;

public interface RefreshCallback {
	void onRefresh();
}

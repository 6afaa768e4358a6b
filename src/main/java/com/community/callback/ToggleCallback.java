package com.community.callback;

public interface ToggleCallback {
	void onToggle(Boolean isOpen);
	void onFinish();
}

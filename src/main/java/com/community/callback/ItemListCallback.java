package com.community.callback;

import java.util.List;

public interface ItemListCallback {
	void onResult(List item,Boolean isAdd);
}

package com.community.callback;

import java.util.List;

public interface ListCallback {
	void onResult4(List result,Boolean isLocal);
}

package com.community.callback;

import java.util.List;

public interface ReplyListCallback {
	void onResult3(List replyList,Boolean isLocal);
}

/*
 * Single method onSystemMessagesResult delivering a raw List and a success flag.
 */
package com.community.callback;

import java.util.List;

public interface ReplyListCallback {
	void onSystemMessagesResult(List messages,Boolean success);
}

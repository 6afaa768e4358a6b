package com.example.community;

import android.widget.Toast;

final class ReplyTimeoutTask implements Runnable {
	final Reply reply;

	ReplyTimeoutTask(Reply reply1) {
		reply = reply1;
	}

	@Override
	public final void run() {
		// Shown with LENGTH_SHORT, followed by the same call as the other reply tasks.
		Toast.makeText(reply, "请求超时", Toast.LENGTH_SHORT).show();
		reply.runOnUiThread(new DelayedHideTask(reply));
	}
}

/*
 * Calls Reply.submitReply on the Reply it was given, passing that same Reply.
 */
package com.example.community;

final class ReplyRunnable implements Runnable {
	final Reply reply;

	ReplyRunnable(Reply reply1) {
		reply = reply1;
	}

	@Override
	public final void run() {
		reply.submitReply(reply);
	}
}

/*
 * Shows the given message as a short toast in the given context, then posts DelayedHideTask for
 * the Reply activity on its UI thread.
 */
package com.example.community;

import android.content.Context;
import android.widget.Toast;

final class ReplyToastTask implements Runnable {
	final Reply reply;
	private final Context context;
	private final String message;

	ReplyToastTask(Reply reply, Context context, String s) {
		this.reply = reply;
		this.context = context;
		message = s;
	}

	@Override
	public final void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		reply.runOnUiThread(new DelayedHideTask(reply));
	}
}

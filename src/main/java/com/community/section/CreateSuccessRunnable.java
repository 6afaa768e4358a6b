package com.community.section;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the success text and closes the section. Unlike the failure runnables, it does not hide
 * the loading layout.
 */
final class CreateSuccessRunnable implements Runnable {
	final CreateSection section;
	private final Context context;

	CreateSuccessRunnable(CreateSection section, Context context) {
		this.section = section;
		this.context = context;
	}

	public final void run() {
		Toast.makeText(this.context, "创建成功", Toast.LENGTH_SHORT).show();
		this.section.finish();
	}
}

package com.community.section;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the caller's message unchanged, then hides the section's loading layout, as the other failure runnables do.
 */
final class ModifyErrorRunnable implements Runnable {
	final ModifySection section;
	private final Context context;
	private final String message;

	ModifyErrorRunnable(ModifySection section, Context context, String message) {
		this.section = section;
		this.context = context;
		this.message = message;
	}

	public final void run() {
		Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
		this.section.loadingLayout.setVisibility(View.GONE);
	}
}

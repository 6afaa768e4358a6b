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

	ModifyErrorRunnable(ModifySection paramModifySection, Context paramMessage, String paramString) {
		this.section = paramModifySection;
		this.context = paramMessage;
		this.message = paramString;
	}

	public final void run() {
		Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
		this.section.loadingLayout.setVisibility(View.GONE);
	}
}

package com.community.section;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the exception's message when there is one, otherwise the fixed failure text. Either way,
 * it then hides the section's loading layout.
 */
final class ModifyFailedToast implements Runnable {
	final ModifySection section;
	private final Exception error;
	private final Context context;

	ModifyFailedToast(ModifySection section, Exception error, Context context) {
		this.section = section;
		this.error = error;
		this.context = context;
	}

	public final void run() {
		// Tolerates a null exception as well as a null message.
		if (this.error != null && this.error.getMessage() != null && this.error.getMessage().toString() != null) {
			Toast.makeText(this.context, this.error.getMessage().toString(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.context, "修改失败", Toast.LENGTH_SHORT).show();
		}
		
		this.section.loadingLayout.setVisibility(View.GONE);
	}
}

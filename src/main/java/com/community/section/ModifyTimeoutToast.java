package com.community.section;

import android.view.View;
import android.widget.Toast;

/**
 * Shows the timeout text, then hides the section's loading layout.
 */
final class ModifyTimeoutToast implements Runnable {
	final ModifySection section;

	ModifyTimeoutToast(ModifySection section) {
		this.section = section;
	}

	public final void run() {
		Toast.makeText(this.section, "请求超时", Toast.LENGTH_SHORT).show();
		this.section.loadingLayout.setVisibility(View.GONE);
	}
}

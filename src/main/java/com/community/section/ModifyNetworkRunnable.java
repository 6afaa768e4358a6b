package com.community.section;

import android.view.View;
import android.widget.Toast;

/**
 * Shows the network-unavailable text, then hides the section's loading layout.
 */
final class ModifyNetworkRunnable implements Runnable {
	final ModifySection section;

	ModifyNetworkRunnable(ModifySection section) {
		this.section = section;
	}

	public final void run() {
		Toast.makeText(this.section, "网络不可用", Toast.LENGTH_SHORT).show();
		this.section.loadingLayout.setVisibility(View.GONE);
	}
}

package com.community.section;

import android.widget.Toast;

/**
 * Shows the network-unavailable text, then calls access$1100 on the section.
 */
final class ModifyNetworkRunnable implements Runnable {
	final ModifySection section;

	ModifyNetworkRunnable(ModifySection paramModifySection) {
		this.section = paramModifySection;
	}

	public final void run() {
		Toast.makeText(this.section, "网络不可用", Toast.LENGTH_SHORT).show();
		ModifySection.access$1100(this.section);
	}
}

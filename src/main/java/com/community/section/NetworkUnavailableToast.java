package com.community.section;

import android.widget.Toast;

/**
 * Shows the network-unavailable text, then calls access$1100 on the section.
 */
final class NetworkUnavailableToast implements Runnable {
	final CreateSection section;

	NetworkUnavailableToast(CreateSection paramCreateSection) {
		this.section = paramCreateSection;
	}

	public final void run() {
		Toast.makeText(this.section, "网络不可用", Toast.LENGTH_SHORT).show();
		CreateSection.access$1100(this.section);
	}
}

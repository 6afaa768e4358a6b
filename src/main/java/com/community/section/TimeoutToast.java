package com.community.section;

import android.widget.Toast;

/**
 * Shows the timeout text, then calls access$1100 on the section.
 */
final class TimeoutToast implements Runnable {
	final CreateSection section;

	TimeoutToast(CreateSection paramCreateSection) {
		this.section = paramCreateSection;
	}

	public final void run() {
		Toast.makeText(this.section, "请求超时", Toast.LENGTH_SHORT).show();
		CreateSection.access$1100(this.section);
	}
}

package com.community.section;

import android.widget.Toast;

/**
 * Shows the timeout text, then calls access$1100 on the section.
 */
final class ModifyTimeoutToast implements Runnable {
	final ModifySection section;

	ModifyTimeoutToast(ModifySection paramModifySection) {
		this.section = paramModifySection;
	}

	public final void run() {
		Toast.makeText(this.section, "请求超时", Toast.LENGTH_SHORT).show();
		ModifySection.access$1100(this.section);
	}
}

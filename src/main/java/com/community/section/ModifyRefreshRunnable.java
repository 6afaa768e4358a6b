/*
 * Calls back into the section's modifySection method, passing that same section, each time it
 * runs.
 */
package com.community.section;

final class ModifyRefreshRunnable implements Runnable {
	final ModifySection section;

	ModifyRefreshRunnable(ModifySection section) {
		this.section = section;
	}

	public final void run() {
		this.section.modifySection(section);
	}
}

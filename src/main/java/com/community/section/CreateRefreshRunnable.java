/*
 * Calls back into the section's createSection method, passing that same section, each time it
 * runs.
 */
package com.community.section;

final class CreateRefreshRunnable implements Runnable {
	final CreateSection section;

	CreateRefreshRunnable(CreateSection section) {
		this.section = section;
	}

	public final void run() {
		this.section.createSection(section);
	}
}

/*
 * Handles the context menu item by asking the activity, reached through the owning listener's
 * owner, to filter posts by tag "2" at the owner's position.
 */
package com.community.adapter;

import android.view.MenuItem;

final class EssenceHighlightListener implements
		MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener owner;

	EssenceHighlightListener(ReplyContextMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		this.owner.owner.activity.filterPostsByTag(owner.position, "2");
		// Returning true marks the click as handled, so no further menu handling runs.
		return true;
	}
}

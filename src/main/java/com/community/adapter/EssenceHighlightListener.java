package com.community.adapter;

import android.view.MenuItem;

final class MenuItemReplyListener implements
		MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener owner;

	MenuItemReplyListener(ReplyContextMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		this.owner.owner.activity.filterPostsByTag(owner.position, "2");
		// Returning true marks the click as handled, so no further menu handling runs.
		return true;
	}
}

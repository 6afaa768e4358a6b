/*
 * Menu action offered to admins when the thread row's tag is "2". It calls filterPostsByTag with
 * this position and "0".
 */
package com.community.adapter;

import android.view.MenuItem;

final class RemoveHighlightListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	RemoveHighlightListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.filterPostsByTag(menuListener.position, "0");
		return true;
	}
}

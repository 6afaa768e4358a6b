/*
 * Menu action offered when the thread row's tag is neither "1" nor "2". It calls filterPostsByTag
 * with this position and "2".
 */
package com.community.adapter;

import android.view.MenuItem;

final class HighlightListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	HighlightListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.filterPostsByTag(menuListener.position, "2");
		return true;
	}
}

/*
 * Menu action offered to admins when the thread row's sort is "-1". It calls sortPosts with this
 * position and "0".
 */
package com.community.adapter;

import android.view.MenuItem;

final class UnpinListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	UnpinListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.sortPosts(menuListener.position, "0");
		return true;
	}
}

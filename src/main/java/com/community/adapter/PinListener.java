/*
 * Menu action offered to admins when the thread row's sort is not "-1". It calls sortPosts with
 * this position and "-1".
 */
package com.community.adapter;

import android.view.MenuItem;

final class PinListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	PinListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.sortPosts(menuListener.position, "-1");
		return true;
	}
}

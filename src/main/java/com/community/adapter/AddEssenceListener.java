/*
 * Menu action offered to admins when the thread row's tag is not "1". It calls filterPostsByTag on
 * the adapter's activity with this row's position and "1".
 */
package com.community.adapter;

import android.view.MenuItem;

final class AddEssenceListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	AddEssenceListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.filterPostsByTag(menuListener.position, "1");
		return true;
	}
}

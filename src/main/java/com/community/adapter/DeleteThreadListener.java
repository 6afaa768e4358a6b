/*
 * Menu action for admins on the thread row. It calls openDeleteTopic on the activity and needs no
 * row values.
 */
package com.community.adapter;

import android.view.MenuItem;

final class DeleteThreadListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	DeleteThreadListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.openDeleteTopic();
		return true;
	}
}

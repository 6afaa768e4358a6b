/*
 * Menu action for admins on reply rows they did not write. It hands the row's pid to the
 * activity's openDeleteReply.
 */
package com.community.adapter;

import android.view.MenuItem;

final class DeleteReplyListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	DeleteReplyListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.openDeleteReply(menuListener.pid);
		return true;
	}
}

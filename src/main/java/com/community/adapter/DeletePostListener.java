/*
 * Menu action added when the current user wrote a reply row. It passes the row's pid to the
 * activity's deletePost and consumes the click.
 */
package com.community.adapter;

import android.view.MenuItem;

final class DeletePostListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	DeletePostListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.deletePost(menuListener.pid);
		return true;
	}
}

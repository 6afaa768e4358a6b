/*
 * Added last to every context menu. It passes the adapter's tid and the row's pid to the
 * activity's sendPostAction.
 */
package com.community.adapter;

import android.view.MenuItem;

/**
 * Reports the row under the adapter's thread id.
 */
final class ReportListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	ReportListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		menuListener.owner.activity.sendPostAction(menuListener.owner.tid, menuListener.pid);
		return true;
	}
}

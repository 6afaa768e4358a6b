package com.community.adapter;

import android.view.MenuItem;

import com.community.share.WeiboShareHelper;

/**
 * Shares the row's content and image. Unlike the other share items, it sends no link.
 */
final class ShareWeiboListener implements
		MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	ShareWeiboListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// owner.forumId is the adapter field, not the row's fid.
		new WeiboShareHelper(menuListener.owner.activity, menuListener.owner.forumId,
				menuListener.content, menuListener.imageUrl).share();
		return true;
	}
}

/*
 * Shares the row through WeiboShareHelper using the topic title, row text and image. Unlike the QQ
 * and WeChat items, it passes no share page URL.
 */
package com.community.adapter;

import android.view.MenuItem;

import com.community.share.WeiboShareHelper;

final class ShareWeiboListener implements
		MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	ShareWeiboListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		new WeiboShareHelper(menuListener.owner.activity, menuListener.owner.topicTitle,
				menuListener.content, menuListener.imageUrl).share();
		return true;
	}
}

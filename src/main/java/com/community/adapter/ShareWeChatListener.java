/*
 * Shares the row as a WeChat web page with the topic title, share page URL, row text and image.
 * The Moments item differs only in the share call.
 */
package com.community.adapter;

import android.view.MenuItem;

import com.community.share.WeChatShare;

final class ShareWeChatListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	ShareWeChatListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		new WeChatShare(menuListener.owner.activity, menuListener.owner.topicTitle,
				menuListener.shareUrl, menuListener.content, menuListener.imageUrl).shareWebpage();
		return true;
	}
}

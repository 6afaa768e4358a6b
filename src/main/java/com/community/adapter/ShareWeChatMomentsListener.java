/*
 * Builds the same WeChatShare as the plain WeChat item from the topic title, share page URL, row
 * text and image, but calls shareWithThumbnail instead.
 */
package com.community.adapter;

import android.view.MenuItem;

import com.community.share.WeChatShare;

final class ShareWeChatMomentsListener implements
		MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	ShareWeChatMomentsListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		new WeChatShare(menuListener.owner.activity, menuListener.owner.topicTitle,
				menuListener.shareUrl, menuListener.content, menuListener.imageUrl).shareWithThumbnail();
		return true;
	}
}

package com.community.adapter;

import android.view.MenuItem;

import com.community.share.WeChatShare;

/**
 * Same values as ShareWeChatListener, but shared through shareWithThumbnail.
 */
final class ShareWeChatMomentsListener implements
		MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	ShareWeChatMomentsListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// owner.forumId is the adapter field, not the row's fid.
		new WeChatShare(menuListener.owner.activity, menuListener.owner.forumId,
				menuListener.shareUrl, menuListener.content, menuListener.imageUrl).shareWithThumbnail();
		return true;
	}
}

/*
 * Shares the row through QqShareHelper. It passes the topic title, the share page URL, the row
 * text and image, and the share_comment string resource as the last argument.
 */
package com.community.adapter;

import android.view.MenuItem;

import com.community.share.QqShareHelper;
import com.example.community.R;

final class ShareQqListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;
	
	ShareQqListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		new QqShareHelper(menuListener.owner.activity, menuListener.owner.topicTitle,
				menuListener.shareUrl, menuListener.content, menuListener.imageUrl,
				menuListener.owner.activity.getResources().getString(R.string.share_comment)).share();
		return true;
	}
}

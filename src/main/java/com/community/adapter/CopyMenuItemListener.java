package com.community.adapter;

import android.text.ClipboardManager;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Copies the row's content to the clipboard.
 */
final class CopyMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	CopyMenuItemListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// "clipboard" is the value of Context.CLIPBOARD_SERVICE.
		ClipboardManager cm = (ClipboardManager) menuListener.owner.context.getSystemService("clipboard");
		cm.setText(menuListener.content.toString());
		Toast.makeText(menuListener.owner.context, "已经拷贝到剪切版", 0).show();
		return true;
	}
}

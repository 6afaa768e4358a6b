/*
 * Copies the row text held by the context-menu listener to the clipboard through the legacy text
 * ClipboardManager, then shows a short "copied" toast.
 */
package com.community.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.widget.Toast;

final class CopyMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final ReplyContextMenuListener menuListener;

	CopyMenuItemListener(ReplyContextMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		ClipboardManager cm = (ClipboardManager) menuListener.owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
		// content must be non-null here, because toString is called on it.
		cm.setText(menuListener.content.toString());
		Toast.makeText(menuListener.owner.context, "已经拷贝到剪切版", Toast.LENGTH_SHORT).show();
		return true;
	}
}

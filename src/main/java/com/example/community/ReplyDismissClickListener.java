/*
 * On click, clears Reply's recording state through resetRecordState, then dismisses the
 * ConfirmDialog passed in.
 */
package com.example.community;

import android.view.View;

import com.community.util.ConfirmDialog;

final class ReplyDismissClickListener implements android.view.View.OnClickListener {
	final Reply reply;
	private final ConfirmDialog dialog;

	ReplyDismissClickListener(Reply reply1, ConfirmDialog confirmdialog) {
		reply = reply1;
		dialog = confirmdialog;
	}

	@Override
	public final void onClick(View view) {
		reply.resetRecordState();
		dialog.dismiss();
	}

}

/*
 * Stores the picked index as PostTopic.mode, copies labels[i] into labelText and closes the
 * dialog. TagChoiceHandler uses mode as the checked item when the dialog opens again.
 */
package com.example.community;

import android.content.DialogInterface;

final class TagChoiceClickListener implements DialogInterface.OnClickListener {
	final TagChoiceHandler handler;

	TagChoiceClickListener(TagChoiceHandler taghandler) {
		this.handler = taghandler;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		handler.postTopic.mode = i;
		handler.postTopic.labelText = handler.postTopic.labels[i];
		dialoginterface.dismiss();
	}
}

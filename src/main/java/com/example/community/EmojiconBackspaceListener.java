/*
 * Turns the emoji keyboard's backspace button into a delete key press sent to the field that
 * speechTarget names: 1 for the title and 2 for the content. Any other value does nothing.
 */
package com.example.community;

import android.view.KeyEvent;
import android.view.View;

final class EmojiconBackspaceListener implements
		github.ankushsachdeva.emojicon.OnEmojiconBackspaceClickedListener {
	final PostTopic postTopic;

	EmojiconBackspaceListener(PostTopic posttopic) {
		this.postTopic = posttopic;
	}

	@Override
	public final void onEmojiconBackspaceClicked(View v) {
		// simulated KEYCODE_DEL press on the focused input
		KeyEvent keyevent = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		if (postTopic.speechTarget == 1) {
			postTopic.titleEdit.dispatchKeyEvent(keyevent);
		} else if (postTopic.speechTarget == 2) {
			postTopic.contentEdit.dispatchKeyEvent(keyevent);
		}
	}
}

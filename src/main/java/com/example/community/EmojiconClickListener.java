/*
 * Appends the clicked emoji's text to the title field when speechTarget is 1, or to the content
 * field when it is 2; other values drop the click.
 */
package com.example.community;

final class EmojiconClickListener implements
		github.ankushsachdeva.emojicon.OnEmojiconClickedListener {
	final PostTopic postTopic;

	EmojiconClickListener(PostTopic posttopic) {
		this.postTopic = posttopic;
	}

	@Override
	public final void onEmojiconClicked(github.ankushsachdeva.emojicon.emoji.Emojicon emojicon) {
		if (postTopic.speechTarget == 1) {
			postTopic.titleEdit.append(emojicon.getEmoji());
		} else if (postTopic.speechTarget == 2) {
			postTopic.contentEdit.append(emojicon.getEmoji());
		}
	}
}

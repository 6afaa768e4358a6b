package com.example.community;

final class EmojiconClickListener implements
		github.ankushsachdeva.emojicon.f {
	final PostTopic postTopic;

	EmojiconClickListener(PostTopic posttopic) {
		this.postTopic = posttopic;
	}

	@Override
	public final void a(github.ankushsachdeva.emojicon.a.a_2 emojicon) {
		// Text is appended at the end, not at the cursor; a speechTarget other than 1 or 2 drops
		// it.
		if (postTopic.speechTarget == 1) {
			postTopic.titleEdit.append(emojicon.a());
		} else if (postTopic.speechTarget == 2) {
			postTopic.contentEdit.append(emojicon.a());
		}
	}
}

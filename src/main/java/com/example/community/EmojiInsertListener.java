/*
 * Adds a tapped emoji to the reply text field.
 */
package com.example.community;

import github.ankushsachdeva.emojicon.OnEmojiconClickedListener;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

final class EmojiInsertListener implements OnEmojiconClickedListener {
    /**
     * 回复activity
     */
    final Reply activity;


    /**
     * 构造方法
     *
     * @param activity 回复activity
     */
    EmojiInsertListener(Reply activity) {
        this.activity = activity;
    }

    /**
     * append always adds at the end of the text, not at the cursor or over a selection.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        activity.contentEditText.append(emojicon.getEmoji());
    }
}

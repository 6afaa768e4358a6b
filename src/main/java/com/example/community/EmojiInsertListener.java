package com.example.community;

import github.ankushsachdeva.emojicon.a.a_2;
import github.ankushsachdeva.emojicon.f;

/**
 * Adds a picked emoji to the reply text.
 */
final class EmojiInsertListener implements f {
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

    @Override
    public void a(a_2 emojicon) {
        // append always adds at the end of the text, not at the cursor.
        activity.contentEditText.append(emojicon.a());
    }
}

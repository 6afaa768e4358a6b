/*
 * On any message, whatever its contents, shows a single-choice dialog of PostTopic.labels with the
 * item at mode already checked. TagChoiceClickListener applies the pick.
 */
package com.example.community;

import android.os.Handler;
import android.os.Message;

final class TagChoiceHandler extends Handler {
    final PostTopic postTopic;

    TagChoiceHandler(PostTopic posttopic) {
        this.postTopic = posttopic;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(postTopic);
        builder.setSingleChoiceItems(postTopic.labels, postTopic.mode, new TagChoiceClickListener(this));
        builder.setTitle("选择标签");
        builder.create().show();
    }
}

/*
 * On click, resets PostTopic's recorded time through resetRecordTime, then dismisses the
 * ConfirmDialog it was built with.
 */
package com.example.community;

import android.view.View;

import com.community.util.ConfirmDialog;

final class DismissClickListener implements View.OnClickListener {
    final PostTopic postTopic;
    private final ConfirmDialog dialog;

    DismissClickListener(PostTopic posttopic, ConfirmDialog confirmdialog) {
        this.postTopic = posttopic;
        this.dialog = confirmdialog;
    }

    @Override
    public final void onClick(View view) {
        postTopic.resetRecordTime();
        dialog.dismiss();
    }
}

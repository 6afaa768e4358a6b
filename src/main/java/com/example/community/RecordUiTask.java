/*
 * Shows Reply's play and delete buttons when run; it changes views, so it has to run on the UI
 * thread.
 */
package com.example.community;

import android.view.View;

/**
 * 录音开始后在主线程更新录音按钮：已有录音文件，可以播放和删除
 */
final class RecordUiTask implements Runnable {
    final Reply reply;

    RecordUiTask(Reply reply) {
        this.reply = reply;
    }

    @Override
    public void run() {
        reply.playButton.setVisibility(View.VISIBLE);
        reply.deleteButton.setVisibility(View.VISIBLE);
    }
}

/*
 * Runs on the UI thread, since it shows a toast.
 */
package com.example.community;

import android.widget.Toast;

/**
 * 服务器回复不是json时提示解析失败，并隐藏loading
 */
final class ReplyJsonErrorTask implements Runnable {
    final Reply reply;

    ReplyJsonErrorTask(Reply reply) {
        this.reply = reply;
    }

    @Override
    public void run() {
        Toast.makeText(reply, reply.getString(R.string.json_parse_error), Toast.LENGTH_SHORT).show();
        // Hiding is handed to DelayedHideTask, posted to the UI thread again rather than done
        // inline.
        reply.runOnUiThread(new DelayedHideTask(reply));
    }
}

/*
 * Confirms a successful reply with a toast, broadcasts an action so topic lists can refresh, and
 * closes the Reply screen.
 */
package com.example.community;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ReplySuccessTask implements Runnable {
    final Reply activity;

    private final Context context;

    ReplySuccessTask(Reply activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * The broadcast goes out before finish, while the activity is still alive.
     */
    @Override
    public void run() {
        Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
        // 发送广播，通知更新话题列表
        activity.sendBroadcast(new Intent("example_davidmusicrefresh_topic_action"));
        activity.finish();
    }
}

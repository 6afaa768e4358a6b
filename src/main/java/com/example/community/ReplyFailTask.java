/*
 * Shows a short toast in the given context for a failed reply, then posts DelayedHideTask for the
 * Reply activity.
 */
package com.example.community;

import android.content.Context;
import android.widget.Toast;

final class ReplyFailTask implements Runnable {
    final Reply reply;
    private final Exception exception;
    private final Context context;

    ReplyFailTask(Reply reply1, Exception exception1, Context context1) {
        reply = reply1;
        exception = exception1;
        this.context = context1;
    }

    @Override
    public final void run() {
        // A null exception or a null message shows the fixed publish-failed text; otherwise the
        // exception's own message is shown.
        if(exception == null || exception.getMessage() == null || exception.getMessage().toString() == null)
            Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, exception.getMessage().toString(), Toast.LENGTH_SHORT).show();
        reply.runOnUiThread(new DelayedHideTask(reply));
    }
}

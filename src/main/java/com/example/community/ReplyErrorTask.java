/*
 * Shows a short toast for a failed reply request, then posts DelayedHideTask for the Reply
 * activity on its UI thread.
 */
package com.example.community;

import android.widget.Toast;

import org.apache.http.client.ClientProtocolException;

final class ReplyErrorTask implements Runnable {
    final Reply reply;
    private final ClientProtocolException exception;
    
    ReplyErrorTask(Reply reply1, ClientProtocolException clientprotocolexception) {
    	reply = reply1;
    	exception = clientprotocolexception;
    }

    @Override
    public final void run() {
        // Calling toString on a String returns that same string, so the fixed request-failed text
        // is shown only when the message is null.
        if(exception.getMessage() == null || exception.getMessage().toString() == null)
            Toast.makeText(reply, "请求失败", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(reply, exception.getMessage().toString(), Toast.LENGTH_SHORT).show();
        reply.runOnUiThread(new DelayedHideTask(reply));
    }
}

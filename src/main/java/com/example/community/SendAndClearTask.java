/*
 * Sends the captured text from fromUid to toUid, clears the input box via the UI thread and then
 * hides loading.
 */
package com.example.community;

final class SendAndClearTask implements Runnable {
    final SendSecretSms activity;

    private final String text;

    SendAndClearTask(SendSecretSms activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * text was captured at construction, so clearing the box cannot change what is sent.
     */
    @Override
    public void run() {
        activity.runOnUiThread(new ClearInputTask(this));
        activity.sendMessage(activity.fromUid, activity.toUid, text, null);
        SendSecretSms.hideLoading(activity);
    }
}

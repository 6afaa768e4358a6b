package com.example.community;

final class SendSmsTask implements Runnable {
    final SendSecretSms activity;

    private final String text;

    SendSmsTask(SendSecretSms activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // The picture path goes in the fourth argument, with an empty content. Loading is hidden once
        // sendMessage returns.
        activity.sendMessage(activity.fromUid, activity.toUid, "", text);
        SendSecretSms.hideLoading(activity);
    }
}

package com.example.community;

import com.community.util.ImageConfig;

final class SendSmsDefaultTask implements Runnable {
    final SendSecretSms activity;

    SendSmsDefaultTask(SendSecretSms activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sends ImageConfig.tempPicPath as the fourth argument, with an empty content as the third.
        activity.sendMessage(activity.fromUid, activity.toUid, "", ImageConfig.tempPicPath);
        SendSecretSms.hideLoading(activity);
    }
}

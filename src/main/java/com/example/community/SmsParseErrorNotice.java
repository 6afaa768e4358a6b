package com.example.community;

import android.widget.Toast;

/**
 * 返回数据解析失败显示的提示
 */
final class SmsParseErrorNotice implements Runnable {
    final SendSecretSms activity;

    SmsParseErrorNotice(SendSecretSms activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the parse-error toast, then hides the loading indicator.
        Toast.makeText(activity, activity.getString(R.string.json_parse_error), Toast.LENGTH_SHORT).show();
        SendSecretSms.hideLoading(activity);
    }
}

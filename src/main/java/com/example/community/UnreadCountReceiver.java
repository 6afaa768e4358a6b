package com.example.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 未读数更新(MainTab.refreshUnreadCount)后显示新的未读数并刷新当前列表
 */
public class UnreadCountReceiver extends BroadcastReceiver {
	final Second activity;

	public UnreadCountReceiver(Second activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("example_davidmusicupdate_unRead_count_action")) {
			activity.showUnreadCount();
			activity.onRefresh();
		}
	}

}

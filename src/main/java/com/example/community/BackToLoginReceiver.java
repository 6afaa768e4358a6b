/*
 * Holds the activity it was built with; on the matching action it starts Login from that activity
 * and then finishes it, and any other action is ignored.
 */
package com.example.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 UserInfo 注销时发出的 "Back_To_Login_Activity" 广播：打开登录页并关闭注册它的页面。
 * The login screen starts a fresh task, so every screen left over from the session (Home_page,
 * MainTab and its tabs) closes with it.
 */
public class BackToLoginReceiver extends BroadcastReceiver {

	final Activity activity;

	public BackToLoginReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("Back_To_Login_Activity")) {
			Intent login = new Intent(activity, Login.class);
			login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(login);
			// finish() runs after startActivity, so the login screen is already launched when this
			// activity goes away.
			activity.finish();
		}
	}
}

/*
 * Finishes the Register screen when the close action arrives, so another screen can end
 * registration by broadcast; other actions are ignored.
 */
package com.example.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RegisterCloseReceiver extends BroadcastReceiver {
	final Register activity;

	public RegisterCloseReceiver(Register activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("example_acmeclose_activity_action"))
			activity.finish();
	}

}

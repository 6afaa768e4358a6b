/*
 * Shows the string extra "msg" as a short toast when a broadcast with action show_toast_action
 * arrives; other actions are ignored.
 */
package cn.raldador.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ShowToastReceiver extends BroadcastReceiver {
	
	final MainTab owner;

	public ShowToastReceiver(MainTab mainTab) {
		super();
		owner = mainTab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("show_toast_action")) {
			Toast.makeText(context, intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
		}
	}
}

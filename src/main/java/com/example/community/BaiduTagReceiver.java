/*
 * Listens for two result actions for the viewed profile. When errorCode is 0, it builds an
 * AttentionRequest on the activity's shared request queue and sends the activity's userId with "1"
 * for add or "0" for delete. A non-zero code or any other action sends nothing.
 */
package com.example.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.community.api.AttentionRequest;

/**
 * Turns successful add and delete broadcasts into attention requests for the viewed profile. The
 * reply goes to the activity's onResult(Boolean, String).
 */
public class BaiduTagReceiver extends BroadcastReceiver {

	final GeRenZhuYe activity;

	public BaiduTagReceiver(GeRenZhuYe profileActivity) {
		super();
		activity = profileActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("add_to_baidu_tag")) {
			// A missing errorCode defaults to 1, so only an explicit 0 sends a request.
			int errorCode = intent.getIntExtra("errorCode", 1);
			if (errorCode == 0) {

				AttentionRequest request;
				// Each broadcast builds a fresh request object, with the activity registered as
				// its callback.
				request = new AttentionRequest(activity.getApplicationContext(), activity.requestQueue);
				request.setCallback(activity);
				// Sends "1" to follow. The delete branch sends "0".
				request.requestAttention(activity.userId, (new StringBuilder()).append(1).toString());
			}
		} else if (intent.getAction().equals("delete_from_baidu_tag")) {
			// Same default of 1 as the add branch, so a broadcast without errorCode is ignored
			// here too.
			int errorCode = intent.getIntExtra("errorCode", 1);
			if (errorCode == 0) {

				AttentionRequest request;
				request = new AttentionRequest(activity.getApplicationContext(), activity.requestQueue);
				request.setCallback(activity);
				// append(0).toString() yields the string "0", the value for removing attention.
				request.requestAttention(activity.userId, (new StringBuilder()).append(0).toString());
			}
		}
	}
}

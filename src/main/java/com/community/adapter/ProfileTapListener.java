/*
 * Opens GeRenZhuYe with a "uid" extra for type 6 message rows, using the owning adapter's Context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.GeRenZhuYe;

final class ProfileTapListener implements View.OnClickListener {
	private final String uid;

	ProfileTapListener(MessageListAdapter adapter, String uid) {
		this.adapter = adapter;
		this.uid = uid;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, GeRenZhuYe.class);
		// NEW_TASK lets this start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uid", uid);
		adapter.context.startActivity(intent);
	}
	
	final MessageListAdapter adapter;
}

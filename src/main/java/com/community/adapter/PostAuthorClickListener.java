/*
 * Opens GeRenZhuYe from the adapter's context, passing the user id captured at construction as the
 * "uid" extra.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.GeRenZhuYe;

final class PostAuthorClickListener implements View.OnClickListener{
	final PostListAdapter adapter;
	/**
	 * Captured when the listener is made, so a click always opens the profile for this uid.
	 */
	private final String uid;

	PostAuthorClickListener(PostListAdapter postlistadapter, String uid){
		adapter = postlistadapter;
		this.uid = uid;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GeRenZhuYe.class);
		// The context may not be an Activity, and starting an Activity from any other context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uid", uid);
		adapter.context.startActivity(intent);
	}
}

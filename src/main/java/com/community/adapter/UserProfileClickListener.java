/*
 * The adapter attaches this to each row's avatar. A click opens GeRenZhuYe from the adapter's
 * context, passing the row author's user id under the "uid" extra.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.GeRenZhuYe;

final class UserProfileClickListener implements View.OnClickListener {

	final PostListAdapter2 owner;
	private final String userid;
	UserProfileClickListener(PostListAdapter2 postListAdapter2,
			String userid) {
		owner = postListAdapter2;
		this.userid = userid;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, GeRenZhuYe.class);
		intent.putExtra("uid", userid);
		// Needed because owner.context may not be an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}
}

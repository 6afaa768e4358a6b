/*
 * Long press on the profile avatar opens Block_user for the profile's userId, passed as extra
 * "uuid", and starts it for a result under the activity's requestCode.
 */
package com.example.community;

import android.content.Intent;
import android.view.View;

import com.community.management.Block_user;

/**
 * 长按他人头像，打开封号页面；结果回到 GeRenZhuYe.onActivityResult
 */
final class AvatarLongClickListener implements View.OnLongClickListener {
	final GeRenZhuYe activity;

	AvatarLongClickListener(GeRenZhuYe activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(activity, Block_user.class);
		intent.putExtra("uuid", activity.userId);
		activity.startActivityForResult(intent, activity.requestCode);
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
}

/*
 * Opens ZoomImageViewActivity with the image url captured at construction as the "imageurl" extra.
 * It starts from an Activity, so no new-task flag is needed.
 */
package com.example.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 点击头像，打开大图
 */
final class AvatarClickListener implements View.OnClickListener {
	final Activity activity;
	private final String imageUrl;

	AvatarClickListener(Activity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ZoomImageViewActivity.class);
		intent.putExtra("imageurl", imageUrl);
		activity.startActivity(intent);
	}
}

/*
 * Opens ZoomImageViewActivity with the image URL as "imageurl". The adapter uses it on the thread
 * row's image frame when no adapter-wide audio URL is set, instead of starting the media player.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.ZoomImageViewActivity;

final class ImageZoomFallbackListener implements View.OnClickListener {
	final PostListAdapter2 owner;
	private final String image;
	ImageZoomFallbackListener(PostListAdapter2 postListAdapter2, String image) {
		owner = postListAdapter2;
		this.image= image;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context,
				ZoomImageViewActivity.class);
		intent.putExtra("imageurl", image);
		// Needed because owner.context may not be an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}
}

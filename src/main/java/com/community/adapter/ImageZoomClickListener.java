/*
 * The adapter puts this on the image frame of reply rows. A click starts ZoomImageViewActivity
 * from the adapter's context, with the row's image URL under the "imageurl" extra.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.ZoomImageViewActivity;

final class ImageZoomClickListener implements View.OnClickListener {

	final PostListAdapter2 owner;
	/**
	 * URL captured when the row is bound.
	 */
	private final String image;
	ImageZoomClickListener(PostListAdapter2 adapter, String image) {
		owner = adapter;
		this.image=image;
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

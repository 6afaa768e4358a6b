/*
 * Starts VideoActivity from the owning adapter's context, passing the url given at construction as
 * the "url" extra.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.raldador.community.VideoActivity;

/**
 * Opens the web play page of a thread's video (the play icon over its image).
 */
final class PlayPageClickListener implements View.OnClickListener {
	final PostListAdapter2 owner;
	/**
	 * Fixed per listener, so a click always opens the url this listener was built with.
	 */
	private final String url;

	PlayPageClickListener(PostListAdapter2 adapter, String url) {
		owner = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, VideoActivity.class);
		intent.putExtra("url", url);
		// Needed because owner.context may not be an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}
}

/*
 * Handles clicks on web-link banner slides by opening the stored URL with a view intent, started
 * through the banner adapter's context.
 */
package com.community.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	
	BannerClickListener(BannerAdapter adapter, String url) {
		super();
		this.adapter = adapter;
		this.url = url;
	}
	
	final BannerAdapter adapter;
	private final String url;

	@Override
	public void onClick(View view) {
		// Any exception, for example when no app can show the link, is swallowed, so a bad link
		// does nothing.
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			adapter.context.startActivity(intent);
		} catch (Exception e) {}
	}
}

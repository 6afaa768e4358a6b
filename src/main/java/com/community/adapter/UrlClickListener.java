/*
 * Sends an ACTION_VIEW intent for the stored URL so the system picks an app to open it; used for
 * push rows whose push_type is "1".
 */
package com.community.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UrlClickListener implements View.OnClickListener {
	private final String url;

	UrlClickListener(MessageListAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	public void onClick(View v) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		adapter.context.startActivity(intent);
	}

	final MessageListAdapter adapter;
}

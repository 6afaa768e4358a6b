/*
 * Opens Topic with an "id" extra for type 4 rows; NEW_TASK lets it start from the adapter's
 * Context even if that is not an Activity.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Topic;

final class TopicOpenListener implements View.OnClickListener {
	private final String id;

	TopicOpenListener(MessageListAdapter adapter, String id) {
		this.adapter = adapter;
		this.id = id;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, Topic.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		adapter.context.startActivity(intent);
	}

	final MessageListAdapter adapter;
}

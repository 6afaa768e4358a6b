/*
 * Opens Topic at a given floor of a post, for type 2 message rows.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Topic;

final class TopicFloorClickListener implements View.OnClickListener {
	private final String id;
	private final String no;
	
	TopicFloorClickListener(MessageListAdapter adapter, String id, String no) {
		this.adapter = adapter;
		this.id = id;
		this.no = no;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, Topic.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		// no is parsed only at click time, so a non-numeric value such as "3a" throws
		// NumberFormatException here.
		intent.putExtra("floor", Integer.parseInt(no));
		adapter.context.startActivity(intent);
	}
	
	final MessageListAdapter adapter;
}

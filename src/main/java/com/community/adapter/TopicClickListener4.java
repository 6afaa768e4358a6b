/*
 * Handles clicks on topic banner slides by starting the Topic screen with the slide's target as
 * the "id" extra, through the banner adapter's context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Topic;

final class TopicClickListener4 implements View.OnClickListener {
	
	TopicClickListener4(BannerAdapter adapter, String topicId) {
		super();
		this.adapter = adapter;
		this.topicId = topicId;
	}
	
	final BannerAdapter adapter;
	private final String topicId;
	
	@Override
	public void onClick(View view) {
		// Any exception from building or starting the intent is swallowed, so a failed launch
		// leaves the banner as it is.
		try {
			Intent intent = new Intent(adapter.context, Topic.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", topicId);
			adapter.context.startActivity(intent);
		} catch (Exception e) {}
	}
}

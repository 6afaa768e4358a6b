/*
 * Opens the Topic screen for one post row of TopicListAdapter2 and passes the post id, title,
 * section id and section image URL captured at bind time. The "ref" extra is always "personal",
 * and the new-task flag allows starting from a non-Activity context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.example.community.Topic;

final class TopicClickListener3 implements OnClickListener {
	private final String topicId;
	private final String title;
	private final String sectionId;
	private final String sectionAvatarUrl;
	final TopicListAdapter2 adapter;

	/**
	 * sectionAvatarUrl is the row's fimage URL, sent under the "section_tou_xiang_url" key.
	 */
	TopicClickListener3(TopicListAdapter2 adapter, String topicId, String title,
			String sectionId, String sectionAvatarUrl) {
		super();
		this.adapter = adapter;
		this.topicId = topicId;
		this.title = title;
		this.sectionId = sectionId;
		this.sectionAvatarUrl = sectionAvatarUrl;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(adapter.context, Topic.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", this.topicId);
		intent.putExtra("title", this.title);
		intent.putExtra("section_id", this.sectionId);
		intent.putExtra("section_tou_xiang_url", this.sectionAvatarUrl);
		intent.putExtra("ref", "personal");
		adapter.context.startActivity(intent);

	}
}

/*
 * Opens Subject_list for the section whose id was captured when TopicListAdapter2 bound the row's
 * image, and passes that id as the "id" extra. The new-task flag lets adapter.context start it
 * without being an Activity.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.example.community.Subject_list;

final class SectionClickListener implements OnClickListener{
	private final String subjectId;
	final TopicListAdapter2 adapter;
	
	SectionClickListener(TopicListAdapter2 adapter, String subjectId) {
		super();
		this.adapter = adapter;
		this.subjectId = subjectId;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(adapter.context,
				Subject_list.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", subjectId);
		adapter.context.startActivity(intent);
	}
}

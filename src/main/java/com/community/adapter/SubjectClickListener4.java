/*
 * Handles row clicks in the section list by starting Subject_list with the section id as the "id"
 * extra, using the adapter's context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Subject_list;

final class SubjectClickListener4 implements View.OnClickListener {
	
	SubjectClickListener4(SubjectListAdapter3 adapter, String sectionId) {
		super();
		this.adapter = adapter;
		this.sectionId = sectionId;
	}
	
	final SubjectListAdapter3 adapter;
	private final String sectionId;

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, Subject_list.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", sectionId);
		adapter.context.startActivity(intent);
	}
	
}

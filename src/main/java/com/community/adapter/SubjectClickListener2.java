/*
 * Opens Subject_list with an "id" extra, using the Context field of the SectionAdapter that built
 * it.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Subject_list;

final class SubjectClickListener2 implements View.OnClickListener {
	private final String id;

	SubjectClickListener2(SectionAdapter adapter, String id) {
		this.adapter = adapter;
		this.id = id;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, Subject_list.class);
		// NEW_TASK lets this start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		adapter.context.startActivity(intent);
	}

	final SectionAdapter adapter;
}

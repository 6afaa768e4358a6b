/*
 * Opens the Subject_list activity for a tapped subject row, passing the subject id under the key
 * "id". It starts the activity through the owning adapter's context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.Subject_list;

/**
 * 全局公开讨论话题OnClick监听器
 * 点击进入话题内容
 */
final class SubjectClickListener3 implements View.OnClickListener{
	final SubjectListAdapter2 adapter;
	private final String id;

	SubjectClickListener3(SubjectListAdapter2 subjectlistadapter2, String id){
		adapter = subjectlistadapter2;
		this.id = id;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, Subject_list.class);
		// Needed because the adapter's context may be an application context rather than an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		adapter.context.startActivity(intent);
	}
}

/*
 * Opens a section member's profile by starting GeRenZhuYe with the member's uid as the "uid"
 * extra, through the member adapter's context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.GeRenZhuYe;

final class MemberClickListener implements View.OnClickListener {
	
	final SectionMemberAdapter adapter;
	private final String uid;
	
	MemberClickListener(SectionMemberAdapter adapter, String uid)
	{
		super();
		this.adapter = adapter;
		this.uid = uid;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(adapter.context, GeRenZhuYe.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uid", uid);
		adapter.context.startActivity(intent);
	}
	
}

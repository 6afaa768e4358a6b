/*
 * Opens an applicant's profile from a join request row by starting GeRenZhuYe with the uid as the
 * "uid" extra, through the join request adapter's context.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;

import com.example.community.GeRenZhuYe;

final class ProfileClickListener2 implements View.OnClickListener {
	
	final JoinRequestAdapter adapter;
	private final String uid;
	
	ProfileClickListener2(JoinRequestAdapter adapter, String uid)
	{
		super();
		this.adapter = adapter;
		this.uid = uid;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(adapter.context, GeRenZhuYe.class);
		intent.putExtra("uid", uid);
		// FLAG_ACTIVITY_NEW_TASK is needed for startActivity when the adapter's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}

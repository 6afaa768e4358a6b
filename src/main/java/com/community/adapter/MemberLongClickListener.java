/*
 * Forwards a long press on a member row to the SectionMemberList activity's showAdminPanel,
 * passing the member's admin flag, row position and uid.
 */
package com.community.adapter;

import android.view.View;

final class MemberLongClickListener implements View.OnLongClickListener {
	
	final SectionMemberAdapter adapter;
	private final boolean isAdmin;
	private final int position;
	private final String uid;
	
	MemberLongClickListener(SectionMemberAdapter adapter, boolean isAdmin, int position, String uid)
	{
		super();
		this.adapter = adapter;
		this.isAdmin = isAdmin;
		this.position = position;
		this.uid = uid;
	}

	@Override
	public boolean onLongClick(View view)
	{
		adapter.activity.showAdminPanel(isAdmin, position, uid);
		// Returning true consumes the long press, so the row's click listener does not also open
		// the profile.
		return true;
	}
	
}

/*
 * Sends a like through the adapter's activity unless the row is already marked liked, in which
 * case a toast says so. The thread row passes tid and "0", and a reply passes "0" and its id.
 */
package com.community.adapter;

import android.view.View;
import android.widget.Toast;

final class LikeClickListener implements View.OnClickListener {

	final PostListAdapter2 owner;
	private final int position;
	private final String replyNo;
	private final String id;
	private final String isPraise;
	
	/**
	 * isPraise and replyNo must be non-null, because onClick calls equals on both.
	 */
	LikeClickListener(PostListAdapter2 postListAdapter2, String isPraise, String replyNo, int position, String id) {
		owner = postListAdapter2;
		this.isPraise=isPraise;
		this.replyNo=replyNo;
		this.position= position;
		this.id= id;
	}

	@Override
	public void onClick(View v) {
		if(isPraise.equals("0")){ // not liked yet
			if(replyNo.equals("0")) // the thread itself
				owner.activity.sendDelegateAction(owner.tid, "0", position);
			else
				owner.activity.sendDelegateAction("0", id, position);
		}else{
			Toast.makeText(owner.context, "亲，你已经点过赞了", Toast.LENGTH_SHORT).show(); //提示控制，点过就不能再点

		}
	}
}

/*
 * Opens the Reply activity for a post row in PostListAdapter2 unless host.activity's permission is
 * "0". In that case a toast reports that the user has no posting or reply rights. The post,
 * section and quoted-reply identifiers captured at bind time are sent as intent extras.
 */
package com.community.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.example.community.Reply;

final class ReplyClickListener implements OnClickListener {
	final PostListAdapter2 host;

	private String pid;
	private String fid;
	private String sectionAvatarUrl;
	private String quoteUserId;
	private String quoteId;
	private String quoteNo;

	 ReplyClickListener(PostListAdapter2 host, String pid,
			String fid, String sectionAvatarUrl, String quoteUserId,
			String quoteId, String quoteNo) {
		this.host = host;
		this.pid = pid;
		this.fid = fid;
		this.sectionAvatarUrl = sectionAvatarUrl;
		this.quoteUserId = quoteUserId;
		this.quoteId = quoteId;
		this.quoteNo = quoteNo;
	}

	@Override
	public final void onClick(View v) {
		// getPermission() must not return null. Only the exact string "0" blocks, and every other
		// value opens the reply screen.
		if (host.activity.getPermission().equals("0")) {
			Toast.makeText(host.context, "没有发帖和回复权限", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(host.context,
					Reply.class);
			intent.putExtra("pid", pid);
			intent.putExtra("fid", fid);
			intent.putExtra("section_tou_xiang_url",
					sectionAvatarUrl);
			intent.putExtra("quoteUserID", quoteUserId);
			intent.putExtra("quoteID", quoteId);
			intent.putExtra("quoteNO", quoteNo);
			// The reply result comes back to host.activity's onActivityResult under request code 21.
			host.activity.startActivityForResult(intent,
					21);
		}
	}
}

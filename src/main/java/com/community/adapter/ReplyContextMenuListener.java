/*
 * Builds the long-press menu for one post row and holds the row values that each menu item
 * listener reads back through its reference to this object. Copy, four share targets and report
 * are always added. Moderation items depend on three things: whether the row is the thread,
 * whether the current user wrote it, and the adapter's admin flag.
 */
package com.community.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextMenu;
import android.view.View;

import java.util.Map;

final class ReplyContextMenuListener implements View.OnCreateContextMenuListener {
	final PostListAdapter2 owner;
	/**
	 * Built from the adapter's tid and the row author's uid. The QQ and both WeChat share items
	 * use it.
	 */
	String shareUrl;
	String imageUrl;
	int position;
	String content;
	// reply number, "0" for the thread itself
	private String replyNo;
	private String authorUid;
	String pid;
	String fid;

	public ReplyContextMenuListener(PostListAdapter2 adapter,
			int position, String content, String replyNo,
			String authorUid, String fid, String pid,
			String imageUrl) {
		owner = adapter;
		this.position = position;
		this.content = content;
		this.replyNo = replyNo;
		this.authorUid = authorUid;
		this.fid = fid;
		this.pid = pid;
		this.imageUrl = imageUrl;
		this.shareUrl = "http://bbsapi.community.example/api/appPage/postsInfo.aspx?pid="
				+ adapter.tid + "&uid=" + authorUid;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Set when the author's own delete item is added, so the admin delete below is skipped. An
		// admin long-pressing their own reply therefore sees a single delete item.
		boolean owned = false;
		SharedPreferences sp = owner.context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		// Current user id from the "user" preferences, compared ignoring case with authorUid.
		String userID = sp.getString("id", "");
		// Every item uses group, id and order 0, so items are told apart only by their listeners.
		menu.add(0, 0, 0, "复制").setOnMenuItemClickListener(
				new CopyMenuItemListener(this));
		menu.add(0, 0, 0, "分享到QQ").setOnMenuItemClickListener(
				new ShareQqListener(this));
		menu.add(0, 0, 0, "分享到新浪微博").setOnMenuItemClickListener(
				new ShareWeiboListener(this));
		menu.add(0, 0, 0, "分享到微信").setOnMenuItemClickListener(
				new ShareWeChatListener(this));

		menu.add(0, 0, 0, "分享到微信朋友圈").setOnMenuItemClickListener(
				new ShareWeChatMomentsListener(this));
		if (replyNo.equals("0")) {
			// For an admin on the thread row, the row map must hold sort and tag, since
			// equalsIgnoreCase is called on them. A sort of "-1" offers unpin, otherwise pin. A
			// tag of "1" offers remove essence, "2" offers remove highlight, and any other tag
			// offers add essence and highlight.
			if (owner.isAdmin) {
				String tag = (String) ((Map) owner.items
						.get(position)).get("tag");
				String sort = (String) ((Map) owner.items
						.get(position)).get("sort");
				if (sort.equalsIgnoreCase("-1"))
					menu.add(0, 0, 0, "不置顶").setOnMenuItemClickListener(
							new UnpinListener(this));
				else
					menu.add(0, 0, 0, "置顶").setOnMenuItemClickListener(
							new PinListener(this));
				if (tag.equalsIgnoreCase("1")) {
					menu.add(0, 0, 0, "不加精").setOnMenuItemClickListener(
							new RemoveEssenceListener(this));
					menu.add(0, 0, 0, "高亮").setOnMenuItemClickListener(
							new EssenceHighlightListener(this));
				} else {
					menu.add(0, 0, 0, "加精").setOnMenuItemClickListener(
							new AddEssenceListener(this));
					if (tag.equalsIgnoreCase("2"))
						menu.add(0, 0, 0, "不高亮").setOnMenuItemClickListener(
								new RemoveHighlightListener(this));
					else
						menu.add(0, 0, 0, "高亮").setOnMenuItemClickListener(
								new HighlightListener(this));
				}
			}
		} else if ((!replyNo.equals("0")) && (authorUid.equalsIgnoreCase(userID))) {
			owned = true;
			menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(
					new DeletePostListener(this));
		}
		if ((owner.isAdmin) && (!owned)) {
			if (replyNo.equals("0"))
				menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(
						new DeleteThreadListener(this));
			else
				menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(
						new DeleteReplyListener(this));
		}
		menu.add(0, 0, 0, "举报").setOnMenuItemClickListener(
				new ReportListener(this));
	}
}

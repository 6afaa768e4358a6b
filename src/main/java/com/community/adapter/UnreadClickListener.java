/*
 * Handles a tap on a conversation row. It sets that row's unread count to "0" in the shared item
 * map and refreshes the list so the badge disappears. It then opens SendSecretSms with the
 * signed-in user's id, the other user's id, their nickname and sendType "1". The signed-in id
 * comes from the "user" shared preferences.
 */
package com.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.community.SendSecretSms;

import java.util.HashMap;

/**
 * 全局点击消息来信想应事件监听器
 */
final class UnreadClickListener implements View.OnClickListener{
	final MessageListAdapter2 adapter;
	/**
	 * The index captured at bind time. If the list changes before the click, it refers to whatever
	 * item now sits at that index.
	 */
	private final int position;
	private final String uid;
	private final String nickname;
	
	UnreadClickListener(MessageListAdapter2 messagelistadapter, int position,String uid,String nickname){
		this.adapter = messagelistadapter;
		this.position = position;
		this.uid = uid;
		this.nickname = nickname;
	}

	@Override
	public void onClick(View arg0) {
		// Reads key "id" from the private "user" preferences. If nothing is stored, an empty
		// string is sent as f_uid.
		final String f_uid = adapter.context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
		//把未读消息更新为0
		HashMap temp = (HashMap) adapter.items.get(position);
		// The row must be a HashMap, or the cast just above throws. Writing "0" changes the map
		// the adapter reads, so the next getView hides the badge.
		temp.put("num", "0");
		// Triggers a rebind so the cleared badge shows at once, before the new screen opens.
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(adapter.context, SendSecretSms.class);
		intent.putExtra("f_uid", f_uid);//自己的uid
		intent.putExtra("t_uid", uid);  //对方的uid
		intent.putExtra("sendType", "1");
		intent.putExtra("nickname", nickname);
		// Needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
	
}

/*
 * Parses the forum-users reply into one map per user and flags each user as an admin when their
 * uid appears in the reply's comma-separated adminList. A ret of "1" delivers the list with
 * success true. Any other ret toasts msg and reports failure with that ret. A JSON parse error, or
 * any exception while reading the fields, reports failure with a null ret.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class ForumUsersResponseListener implements Response.Listener {
	final ForumUsersLoader owner;
	
	ForumUsersResponseListener(ForumUsersLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object t) {
		String result = (String) t;
		Log.d("TAG", result);
		JSONObject jsonObject = null;
		try {
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				// Here the listener is notified before the toast is shown; either way it is called
				// exactly once before the method returns.
				if(owner.listener != null) {
					owner.listener.onResult(null, false, null);
				}
				Toast.makeText(owner.context, owner.context.getString(R.string.get_server_data_fail), Toast.LENGTH_SHORT).show();
				return;
			}
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if(ret.equalsIgnoreCase("1")) {
				List<Map<String, Object>> listinfos = new ArrayList<Map<String, Object>>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("list");
				// adminList is optional: if it is absent or unreadable, the swallowed exception
				// leaves admins null and every user gets is_admin false.
				String[] admins = null;
				try {
					admins = jsonObject.getString("adminList").split(",");
				} catch (Exception e) {}
				
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject item = jsonArray1.getJSONObject(i);
					String uid = item.getString("uid");
					String nikename = item.getString("nickname");
					String logo = item.getString("logo");
					String forumCount = item.getString("forumCount");
					String attentionCount = item.getString("attentionCount");
					String attentionCount2 = item.getString("attentionCount2");
					String favoriteCount = item.getString("favoriteCount");
					String sex = item.getString("sex");
					String tag = item.getString("tag");
					String birthday = item.getString("birthday");
					String integral = item.getString("integral");
					Map<String, Object> map = new HashMap<String, Object>();
					boolean is_admin = false;
					// Matching uses exact string equality. With adminList "3,7", uid "7" is an
					// admin, but "3, 7" splits into " 7", which does not match.
					for (int j = 0; admins != null && j < admins.length; j++) {
						if(admins[j].equals(uid)) {
							is_admin = true;
							break;
						}
					}
					// Stored as a Boolean, while every other value in the map stays a String.
					map.put("is_admin", is_admin);
					
					map.put("uid", uid);
					map.put("nickname", nikename);
					map.put("logo", logo);
					map.put("forumCount", forumCount);
					map.put("attentionCount", attentionCount);
					map.put("attentionCount2", attentionCount2);
					map.put("favoriteCount", favoriteCount);
					map.put("sex", sex);
					map.put("birthday", birthday);
					map.put("integral", integral);
					map.put("tag", tag);
					
					listinfos.add(map);
				}
				
				if(owner.listener != null) {
					owner.listener.onResult(listinfos, true, ret);
				}
				return;
			} else {
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
			}
			
			if(owner.listener != null) {
				owner.listener.onResult(null, false, ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(e.getMessage() != null && e.getMessage().toString() != null) {
				Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.context, owner.context.getString(R.string.get_server_data_fail_2), Toast.LENGTH_SHORT).show();
			}
			
			if(owner.listener != null) {
				owner.listener.onResult(null, false, null);
			}
		}
	}
}

/*
 * Turns the follow-list JSON reply into one map per followed user. Each map copies uid, nickname,
 * logo, birthday and the forum, attention and favorite counts under the same key names. When ret
 * is "1", the list goes to the owner's callback as a success. A different ret shows the server's
 * msg and reports failure with that ret. A missing field shows the exception message or a generic
 * error and reports failure with a null ret.
 */
package com.community.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import com.example.community.R;
import com.android.volley.Response;

final class UserAttentionSuccessListener implements Response.Listener {

	final UserAttentionRequest owner;
	UserAttentionSuccessListener(UserAttentionRequest owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response2) {
		String response = (String)response2;
		Log.d("TAG", response);
		try {
			JSONObject jsonObject = null;
			
			// Invalid JSON shows the parse-error toast and returns before any field is read.
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.exception_parsjson), Toast.LENGTH_SHORT).show();
				return;
			}
			
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			
			// Only "1" is success; an empty "list" still succeeds and delivers an empty list.
			if (ret.equalsIgnoreCase("1")) {
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				JSONArray ja1 = jsonObject.getJSONArray("list");
				// Every field is read with getString, so numbers arrive in string form, and an
				// absent field throws and abandons the whole page.
				for(int i = 0;i<ja1.length();i++){
					
					JSONObject jsonObject2 = ja1.getJSONObject(i);
					String uid = jsonObject2.getString("uid");
					String nickname = jsonObject2.getString("nickname");
					String logo = jsonObject2.getString("logo");
					String forumCount = jsonObject2.getString("forumCount");
					String attentionCount = jsonObject2.getString("attentionCount");
					String attentionCount2 = jsonObject2.getString("attentionCount2");
					String favoriteCount = jsonObject2.getString("favoriteCount");
					String birthday = jsonObject2.getString("birthday");
					
					// Counts stay Strings in the map, so anything needing numbers must parse them
					// itself.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("uid",uid);
					map.put("nickname",nickname);
					map.put("logo",logo);
					map.put("forumCount",forumCount);
					map.put("attentionCount",attentionCount);
					map.put("attentionCount2",attentionCount2);
					map.put("favoriteCount",favoriteCount);
					map.put("birthday",birthday);
					
					list.add(map);
					
				}
				
				
				if(owner.listener != null) owner.listener.onResult(list, true, ret);
			} else {
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
				if(owner.listener != null) owner.listener.onResult(null, false, ret);
			}
			
		} catch (Exception e) {
			// The exception message is preferred for the toast, falling back to the generic
			// system-error string when it is null.
			e.printStackTrace();
			if (e.getMessage() != null && e.getMessage().toString() != null)
				Toast.makeText(owner.context, e.getMessage().toString(),
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(owner.context, owner.context.getString(R.string.exception_system),
						Toast.LENGTH_SHORT).show();
			if(owner.listener != null) owner.listener.onResult(null, false, null);
		}
	
	
	}

}

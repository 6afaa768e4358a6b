/*
 * Turns the favorite-posts JSON reply into a list of maps and passes it to the owner's listener. A
 * ret of "1" yields the list with success true. Any other ret shows msg in a toast and reports
 * failure with that ret. Unparsable text, or any exception while reading fields, shows a toast and
 * reports failure with a null ret. Each path calls the listener at most once.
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

import com.example.community.NetworkUtils;
import com.example.community.R;
import com.android.volley.Response;

final class FavoritePostsResponseListener implements Response.Listener {
	final FavoritePostsLoader owner;
	
	FavoritePostsResponseListener(FavoritePostsLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object t) {
		// The cast holds because the loader pairs this listener with a StringRequest, which
		// delivers the body as a String.
		String result = (String) t;
		Log.d("TAG", result);
		JSONObject jsonObject = null;
		try {
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.get_server_data_fail), Toast.LENGTH_SHORT).show();
				if(owner.listener != null) {
					owner.listener.onResult(null, false, null);
				}
				return;
			}
			// A missing ret or msg throws JSONException, which the outer catch handles by toasting
			// the exception's message.
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if(ret.equalsIgnoreCase("1")) {
				List<Map<String, Object>> listinfos = new ArrayList<Map<String, Object>>();
				
				JSONArray jsonArray1 = jsonObject.getJSONArray("list");
				
				// An empty list array still reaches the success callback, with an empty list.
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject item = jsonArray1.getJSONObject(i);
					String id = item.getString("id");
					String title = item.getString("title");
					String addtime = item.getString("addtime");
					String num = item.getString("num");
					String tag = item.getString("tag");
					String nickname = item.getString("nickname");
					String logo = item.getString("logo");
					String isImg = item.getString("isImg");
					String uid = item.getString("uid");
					String favorite = item.getString("favorite");
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", id);
					map.put("title", title);
					map.put("isImg", isImg);
					map.put("uid", uid);
					// addtime is parsed as a long before it is formatted, so a single non-numeric
					// value fails the whole page through the outer catch instead of skipping that
					// post.
					map.put("addtime", NetworkUtils.formatTime(Long.parseLong(addtime)));
					map.put("num", num);
					map.put("nickname", nickname);
					map.put("logo", logo);
					map.put("tag", tag);
					map.put("favorite", favorite);
					
					listinfos.add(map);
				}
				
				if(owner.listener != null) {
					owner.listener.onResult(listinfos, true, ret);
				}
				
				// The return keeps the failure call below from running; only the non-"1" branch
				// reaches it.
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

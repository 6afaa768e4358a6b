/*
 * Parses a user list response for the loader and reports the outcome through
 * loader.listener.onResult. Only ret "1" delivers a list with success true. A body that is not
 * JSON, any other ret, or any other exception shows a toast and reports null and false. Each path
 * calls the listener at most once, and only when it is non-null.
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

final class UserAttentionSuccessListener2 implements Response.Listener {
	UserAttentionSuccessListener2(UserAttentionLoader loader) {
		this.loader = loader;
	}

	final UserAttentionLoader loader;

	@Override
	public void onResponse(Object object) {
		String content = (String) object;
		Log.d("TAG", content);
		try {
			JSONObject obj;
			// A parse failure is caught on its own, so it shows error_add_posts_result instead of
			// the outer catch's message.
			try {
				obj = new JSONObject(content);
			} catch (JSONException e) {

				Toast.makeText(loader.context,
						loader.context.getString(R.string.error_add_posts_result), Toast.LENGTH_SHORT).show();
				if(loader.listener!=null)
				loader.listener.onResult(null,false,null);
				return;

			}
			String ret = obj.getString("ret");
			// msg is read before ret is checked, so a response without msg ends in the outer catch
			// even when ret is "1".
			String msg = obj.getString("msg");
			if (ret.equalsIgnoreCase("1")) {
				List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
				JSONArray array =obj.getJSONArray("list");
				
					// Every field is read with getString, so a single item missing any key throws
					// and drops the whole list, not only that item.
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						String uid = item.getString("uid");
						
						String nickname = item.getString("nickname");
						String logo = item.getString("logo");
						String forumCount = item.getString("forumCount");
						
						String attentionCount = item.getString("attentionCount");
						String attentionCount2 = item.getString("attentionCount2");
						String favoriteCount = item.getString("favoriteCount");
						
						String sex= item.getString("sex");
						String tag= item.getString("tag");
						String birthday= item.getString("birthday");
						String integral= item.getString("integral");
						
						// Each user becomes one map keyed by the JSON field names, with every
						// value a String.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("uid",uid);
						map.put("nickname",nickname);
						map.put("logo",logo);
						map.put("forumCount",forumCount);
						map.put("attentionCount",attentionCount);
						map.put("attentionCount2",attentionCount2);
						map.put("favoriteCount",favoriteCount);
						map.put("sex",sex);
						map.put("birthday",birthday);
						map.put("integral",integral);
						map.put("tag",tag);
						list1.add(map);
					}
				
				// 更新列表
				if (loader.listener != null)
					loader.listener.onResult(list1,true,ret);
				return;

			} else {
				// The failing ret is passed on here, while local errors pass null, so the listener
				// can tell the two cases apart.
				Toast.makeText(loader.context, msg, Toast.LENGTH_SHORT).show();
				if(loader.listener!=null)
				loader.listener.onResult(null,false,ret);
				return;
			}
		}

		catch (Exception e) {e.printStackTrace();
			// The toast shows the exception's message when it has one, otherwise the
			// error_list_result string.
			if(null!=e.getMessage()&&null!=e.getMessage().toString()){
				Toast.makeText(loader.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(loader.context, loader.context.getString(R.string.error_list_result), Toast.LENGTH_SHORT).show();
			}
			if(loader.listener!=null)
			loader.listener.onResult(null,false,null);
			return;

		}
	}
}

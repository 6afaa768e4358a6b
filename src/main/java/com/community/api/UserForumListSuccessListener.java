/*
 * Parses the user-forum-list reply into maps for the loader's callback. If "ret" is "1", each
 * "list" element gives one map with its thirteen string fields copied under the same keys. Another
 * "ret" shows "msg" in a toast and reports failure with that ret. Unparseable text, a missing key
 * or a non-object element ends with a null, false, null result; the last two also show the
 * exception message or a fallback string.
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

final class UserForumListSuccessListener implements Response.Listener {
	UserForumListSuccessListener(UserForumListLoader loader) {
		this.loader = loader;
	}

	final UserForumListLoader loader;

	@Override
	public void onResponse(Object object) {
		String content = (String) object;
		Log.d("TAG", content);
		try {
			JSONObject obj;
			try {
				obj = new JSONObject(content);
			} catch (JSONException e) {

				Toast.makeText(loader.context,
						loader.context.getString(R.string.error_add_posts_result), Toast.LENGTH_SHORT).show();
				// Bad JSON is reported with a null ret, the same as an exception.
				if(loader.listener!=null)
				loader.listener.onResult(null,false,null);
				return;

			}
			String ret = obj.getString("ret");
			// Read before the branch, so a success reply without "msg" falls to the catch.
			String msg = obj.getString("msg");
			
			if (ret.equalsIgnoreCase("1")) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				JSONArray	array = obj.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item =  array.getJSONObject(i);
						
							String id = item.getString("id");
							String name = item
									.getString("name");
							String status = item
									.getString("status");
							String addtime = item.getString("addtime");
							String image = item.getString("image");
							String postsCount = item
									.getString("postsCount");
							String userCount = item
									.getString("userCount");
							String replyCount = item
									.getString("replyCount");
							String isFavorite = item
									.getString("isFavorite");
							String postsTitle = item
									.getString("postsTitle");
							// Every field is required, so one missing key in any element discards
							// the whole page.
							String label = item.getString("label");
							String a_switch = item.getString("a_switch");
							String f_switch = item.getString("f_switch");
						
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", id);
							map.put("name",name);
							map.put("status", status);
							map.put("addtime", addtime);
							map.put("image"	,image);
							map.put("postsCount", postsCount);
							map.put("userCount",userCount);
							map.put("replyCount", replyCount);
							map.put("isFavorite", isFavorite);
							map.put("postsTitle", postsTitle);
							map.put("label", label);
							map.put("a_switch", a_switch);
							map.put("f_switch", f_switch);
							list.add(map);
					}
					//更新列表
					if (loader.listener != null)
						loader.listener.onResult(list,true,ret);
					return;
				
			} 
			else {
				Toast.makeText(loader.context, msg, Toast.LENGTH_SHORT).show();
				if(loader.listener!=null)
				loader.listener.onResult(null,false,ret);
				return;
			}
		}

		catch (Exception e) {e.printStackTrace();
			
			// Uses the exception message when there is one, else a resource string.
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

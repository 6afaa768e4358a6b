/*
 * Turns a private-message response into chat rows for the loader's callback. If "ret" is "1", it
 * walks the "list" array from last to first. Each message is marked as the current user's or not
 * by comparing its f_uid with the stored user id. Avatar and nickname come from the reply's
 * top-level sender and receiver fields. Other "ret" values show "msg" in a toast, and parse errors
 * or missing keys report a null, false result.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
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

final class UserMessageSuccessListener implements Response.Listener {
	UserMessageSuccessListener(UserMessageLoader loader) {
		this.loader = loader;
	}

	final UserMessageLoader loader;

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
				// The callback is called here with no null check, so one must be set.
				loader.listener.onResult(null,false);
				return;

			}
			SharedPreferences settings_user= loader.context.getSharedPreferences("user", Context.MODE_PRIVATE);
			// With no stored id, the default is an empty string, which matches only an empty
			// f_uid.
			String id=settings_user.getString("id", "");
			String ret = obj.getString("ret");
			String msg = obj.getString("msg");
			if (ret.equalsIgnoreCase("1")) {
				List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
				JSONArray array =obj.getJSONArray("list");
					String f_nickname=obj.getString("f_nickname");
					String f_logo=obj.getString("f_logo");
					String t_nickname=obj.getString("t_nickname");
					// All four are required even when the list is empty; otherwise the catch
					// reports failure.
					String t_logo=obj.getString("t_logo");
					//消息由旧到新排
					for (int i = array.length()-1; i >=0; i--) {
						JSONObject item = array.getJSONObject(i);
						String id1 = item.getString("id");
						
						String content1 = item.getString("content");
						String uid = item.getString("f_uid");
						String receuid= item.getString("t_uid");
						String image= item.getString("image");
						String imageWidth= item.getString("imageWidth");
						String imageHeight= item.getString("imageHeight");
						String addtime= item.getString("addtime");
						
						
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id",id1);
						map.put("content",content1);
						
						// Own messages take f_logo and all others t_logo. For example, with stored
						// id 3, a message from 3 shows f_logo and a message from 8 shows t_logo.
						if(id.equals(uid))
						{
							map.put("isMe",true);
							map.put("face",f_logo);
						}
							
						else
						{
							map.put("isMe",false);
							map.put("face",t_logo);
						}
						map.put("sms_uid",uid);
						// Some keys are renamed: image becomes picture, imageWidth becomes width,
						// imageHeight becomes height, and addtime becomes dateline.
						map.put("picture",image);
						map.put("width",imageWidth);
						map.put("height",imageHeight);
						map.put("dateline",addtime);
						map.put("sms_uid",uid);
						// The nickname follows the same own-or-other rule as the face.
						map.put("nickname",id.equals(uid)?f_nickname:t_nickname);
						list1.add(map);
					}
				
				// 更新列表
				if (loader.listener != null)
					loader.listener.onResult(list1,true);
				return;

			} else {
				Toast.makeText(loader.context, msg, Toast.LENGTH_SHORT).show();
				if(loader.listener!=null)
				loader.listener.onResult(null,false);
				return;
			}
		}

		catch (Exception e) {e.printStackTrace();
			if(null!=e.getMessage()&&null!=e.getMessage().toString()){
				Toast.makeText(loader.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(loader.context, loader.context.getString(R.string.error_list_result), Toast.LENGTH_SHORT).show();
			}
			if(loader.listener!=null)
			loader.listener.onResult(null,false);
			return;

		}
	}
}

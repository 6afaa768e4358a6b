/*
 * Turns the recommended-posts JSON reply into a list of maps for the owner's ListWithTagCallback.
 * The reply must be an object with "ret" and "msg". When ret is "1", each entry of "list" becomes
 * a map of post fields, preceded by one extra header map carrying the first post's begin time.
 * Invalid JSON, a different ret or a missing field shows a toast and reports failure with a null
 * list.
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

final class RecommendPostsSuccessListener implements Response.Listener {

	final RecommendPostsRequest owner;
	RecommendPostsSuccessListener(RecommendPostsRequest owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response2) {
		String response = (String)response2;
		Log.d("TAG", response);
		// The outer catch receives any JSONException from getString or getJSONArray when a field
		// is absent.
		try {
			JSONObject jsonObject = null;
			
			// A body that is not valid JSON gets its own parse-error toast and returns before any
			// field is read.
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.exception_parsjson), Toast.LENGTH_SHORT).show();
				if(owner.listener != null) owner.listener.onResult(null, false, null);
				return;
			}
			
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			
			// Only "1" is success. Any other ret is passed back with the failure, while local
			// errors pass null, so callers can tell a server refusal apart.
			if (ret.equalsIgnoreCase("1")) {
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				JSONArray ja1 = jsonObject.getJSONArray("list");
				for(int i = 0;i<ja1.length();i++){
					
					JSONObject jsonObject2 = ja1.getJSONObject(i);
					String id = jsonObject2.getString("postsID");
					String image = jsonObject2.getString("image");
					String title = jsonObject2.getString("title");
					String description = jsonObject2.getString("description");
					
					String dateline = jsonObject2.getString("begintime");
					
					// Only before the first post, a header row is added with is_top -1 and that
					// post's dateline but no postsID; three posts therefore yield four maps with
					// is_top -1, 0, 1, 2, and an empty "list" yields an empty result with no
					// header.
					if(i == 0){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("dateline",dateline);
						map.put("is_top",-1);
						list.add(map);
					}
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("postsID",id);
					map.put("image",image);
					map.put("title",title);
					map.put("description",description);
					map.put("dateline",dateline);
					// is_top holds the post's position in the server list, so the header row is
					// the only one with a negative value.
					map.put("is_top",i);
					
					list.add(map);
					
				}
				
				
				if(owner.listener != null) owner.listener.onResult(list, true, ret);
			} else {
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
				if(owner.listener != null) owner.listener.onResult(null, false, ret);
			}
			
		} catch (Exception e) {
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

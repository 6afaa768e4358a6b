/*
 * Converts the system-message reply into maps holding an integer type, the title, a formatted time
 * and the raw item. It reports through onSystemMessagesResult, which carries only the list and a
 * success flag, with no ret. A ret of "1" succeeds; any other value toasts msg. JSON errors or
 * other exceptions toast a message and report null and false.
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

final class SystemMessageResponseListener implements Response.Listener {
	final SystemMessageLoader owner;
	
	SystemMessageResponseListener(SystemMessageLoader owner) {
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
				Toast.makeText(owner.context, owner.context.getString(R.string.get_server_data_fail), Toast.LENGTH_SHORT).show();
				if(owner.listener != null) {
					owner.listener.onSystemMessagesResult(null, false);
				}
				return;
			}
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if(ret.equalsIgnoreCase("1")) {
				List<Map<String, Object>> listinfos = new ArrayList<Map<String, Object>>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject item = jsonArray1.getJSONObject(i);
					
					String type = item.getString("type");
					String title = item.getString("title");
					String addtime = item.getString("addtime");
					
					Map<String, Object> map = new HashMap<String, Object>();
					// A non-numeric type throws NumberFormatException, which reaches the outer
					// catch and fails the whole page.
					map.put("type", Integer.parseInt(type));
					map.put("title", title);
					// A bad addtime only leaves the addtime key out of that one entry.
					try {
						map.put("addtime", NetworkUtils.formatTime(Long.parseLong(addtime)));
					} catch (Exception e) {}
					// The whole JSONObject is kept so that consumers can read fields beyond the
					// three copied here.
					map.put("jsonObject", item);
					
					listinfos.add(map);
				}
				
				if(owner.listener != null) {
					owner.listener.onSystemMessagesResult(listinfos, true);
				}
				return;
			} else {
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
			}
			
			if(owner.listener != null) {
				owner.listener.onSystemMessagesResult(null, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(e.getMessage() != null && e.getMessage().toString() != null) {
				Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.context, owner.context.getString(R.string.get_server_data_fail_2), Toast.LENGTH_SHORT).show();
			}
			
			if(owner.listener != null) {
				owner.listener.onSystemMessagesResult(null, false);
			}
		}
	}
}

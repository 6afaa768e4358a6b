package com.example.community;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import com.android.volley.Response;

/**
 * setForumPosts2的回复（置顶；加精和高亮见 TagResponseListener）：成功时把新值写回该帖，长按菜单据此显示下一步操作
 */
class SortResponseListener implements Response.Listener {
	final Topic activity;
	private final String field;
	private final String value;
	private final int position;

	SortResponseListener(Topic activity, String sort, int position) {
		this(activity, "sort", sort, position);
	}

	SortResponseListener(Topic activity, String field, String value, int position) {
		this.activity = activity;
		this.field = field;
		this.value = value;
		this.position = position;
	}

	@Override
	public final void onResponse(Object response) {
		String str = (String) response;
		Log.d("TAG", str);
		try {
			JSONObject json;
			try {
				json = new JSONObject(str);
			} catch (JSONException e) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.json_parse_error), Toast.LENGTH_SHORT).show();
				return;
			}
			if (json.getString("ret").equalsIgnoreCase("1")) {
				((HashMap) activity.items.get(position)).put(field, value);
				activity.adapter.notifyDataSetChanged();
				Toast.makeText(activity.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
			} else {
				String msg = json.getString("msg");
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

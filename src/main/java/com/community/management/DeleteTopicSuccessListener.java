/*
 * Handles the reply to a topic-deletion request from Delete_topic.onClick. It hides the loading
 * overlay, parses the JSON body, and toasts a fixed success text when ret is 1 or the server's msg
 * otherwise. A missing key is silently ignored, and the activity stays open.
 */
package com.community.management;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.community.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

final class DeleteTopicSuccessListener implements Response.Listener{
	
	final Delete_topic activity;
	
	DeleteTopicSuccessListener(Delete_topic activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		String str = (String) response;
		activity.loadingLayout.setVisibility(View.GONE);
		Log.d("TAG", str);
		
		try {
			JSONObject json;
			try {
				json = new JSONObject(str);
			} catch (JSONException e) {
				Toast.makeText(activity, activity.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
				return;
			}
			if (json.getString("ret").equalsIgnoreCase("1")) {
				Toast.makeText(activity.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				String msg = json.getString("msg");
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
	
}

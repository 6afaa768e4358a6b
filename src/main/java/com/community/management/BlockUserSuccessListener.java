/*
 * Handles the reply to the submit request from Block_user.onClick. It hides the loading overlay
 * and parses the JSON body. When ret is 1, it shows a success toast and closes the activity with
 * RESULT_OK and a status extra; otherwise it toasts the server's msg. A missing ret or msg key is
 * silently ignored.
 */
package com.community.management;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.community.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

final class BlockUserSuccessListener implements Response.Listener{
	
	final Block_user activity;
	/**
	 * Same value that was sent as the request's status parameter: "0" for any timed choice, "-1"
	 * for the permanent one. It is passed back to the caller unchanged.
	 */
	private final String status;
	
	BlockUserSuccessListener(Block_user activity,String status) {
		this.activity = activity;
		this.status = status;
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
				Toast.makeText(activity, "封号成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("status", status);
				// setResult has to come before finish so the caller's onActivityResult receives
				// the status extra.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				String msg = json.getString("msg");
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
	
}

/*
 * Checks the user-info reply and, when its ret field is "1", hands the raw response text unchanged
 * to the owner's callback with true, leaving the caller to parse it. Parse failures, other ret
 * values (shown as a toast of msg) and missing fields all report null with false.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;


import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

import com.example.community.R;
final class UserInfoListener implements Response.Listener<String> {
	final UserInfoRequest request;

	UserInfoListener(UserInfoRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(String loginResponse) {

		Log.d("TAG", loginResponse);
		try {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(loginResponse);
			} catch (JSONException e) {
				Toast.makeText(request.context,
						request.context.getString(R.string.parse_failed),
						Toast.LENGTH_SHORT).show();
				if (request.callback != null) {
					request.callback.onResult(null, false);
				}
				return;
			}
			String ret = jsonObject.getString("ret");
			// msg is only read, and so only required, when ret is not "1".
			if (!ret.equalsIgnoreCase("1")) {
				String msg = jsonObject.getString("msg");
				Toast.makeText(request.context, msg, Toast.LENGTH_SHORT).show();
				if (request.callback != null) {
					request.callback.onResult(null, false);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (request.callback != null) {
				request.callback.onResult(null, false);
			}
			return;
		}
		// Runs outside the validation try, so an exception thrown by the callback on success is
		// swallowed rather than reported as a second, failed result.
		try {
			if (request.callback != null) {
				request.callback.onResult(loginResponse, true);
			}
		} catch (Exception e) {

		}
	}
}

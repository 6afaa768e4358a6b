/*
 * Parses the video-type list reply and reshapes its entries into rows of up to four JSON objects,
 * passing the rows, ret and the optional group name to the owner's callback. Parse failures, a ret
 * other than "1" and any exception report failure. ret is passed back only when it was read.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

import com.example.community.R;
final class VideoTypeListener implements Response.Listener<String> {
	final VideoTypeRequest request;

	VideoTypeListener(VideoTypeRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(String loginResponse) {

		Log.d("TAG", loginResponse);
		try {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(loginResponse);
			} catch (JSONException e) {
				Toast.makeText(request.context,
						request.context.getString(R.string.parse_failed),
						Toast.LENGTH_SHORT).show();
				if (request.callback != null)
					request.callback.onResult(null, false, null, null);
				return;
			}
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			// groupname is optional and optString yields an empty string when it is absent,
			// whereas ret and msg are required.
			String group_name = jsonObject.optString("groupname");
			if (ret.equalsIgnoreCase("1")) {
				ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// Groups the entries into rows of four, keyed "0" to "3"
				for (int i = 0; i < (jsonArray.length() + 3) / 4; i++) {
					// (n + 3) / 4 is n / 4 rounded up: 9 entries give 3 rows, the last holding
					// only key "0", and an empty list gives no rows.
					HashMap<String, Object> item = new HashMap<String, Object>();
					data.add(item);
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// Entry i goes to row i / 4 under key i % 4, so entry 6 lands in row 1 as key
					// "2"; the stored values are the JSONObject entries themselves.
					HashMap<String, Object> item = data.get(i / 4);
					item.put(i % 4 + "", obj);
				}

				if (request.callback != null)
					request.callback.onResult(data, true, ret, group_name);
			} else {
				Toast.makeText(request.context, msg, Toast.LENGTH_SHORT).show();
				if (request.callback != null)
					request.callback.onResult(null, false, ret, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() != null && e.getMessage().toString() != null) {
				Toast.makeText(request.context,
						e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						request.context,
						request.context
								.getString(R.string.unknown_error),
						Toast.LENGTH_SHORT).show();
			}
			if (request.callback != null) {
				request.callback.onResult(null, false, null, null);
			}
		}
	}
}

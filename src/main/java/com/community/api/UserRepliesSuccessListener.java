/*
 * Parses a user-replies reply into a list of string maps, one per reply, holding its id, post,
 * time, content and forum, and passes it to the owner's ListWithTagCallback with a success flag
 * and the server's ret value as the tag.
 */
package com.community.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import com.example.community.R;
import com.android.volley.Response;

final class UserRepliesSuccessListener implements Response.Listener {
	final UserRepliesRequest owner;

	UserRepliesSuccessListener(UserRepliesRequest userrepliesrequest) {
		owner = userrepliesrequest;
	}

	@Override
	public final void onResponse(Object o) {
		String s = (String) o;
		Log.d("TAG", s);
		try {
			JSONObject js;
			try {
				// Text that is not a JSON object shows a server-error toast and reports (null,
				// false, null).
				js = new JSONObject(s);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
				if (owner.listener != null) {
					owner.listener.onResult(null, false, null);
				}
				return;
			}
			String ret = js.getString("ret");
			// msg is read before ret is checked, so a reply with no msg fails even when ret is 1
			// and ends in the outer catch.
			String msg = js.getString("msg");
			if (ret.equalsIgnoreCase("1")) {
				List<Map<String, String>> newMapList = new ArrayList<Map<String, String>>();
				JSONArray uidNowDataList = js.getJSONArray("list");
				// One missing field in any element aborts the whole page, so a partial list is
				// never delivered; an empty array yields an empty list reported as success.
				for (int i = 0; i < uidNowDataList.length(); i++) {
					JSONObject dataItem = uidNowDataList.getJSONObject(i);
					String id = dataItem.getString("id");
					String pid = dataItem.getString("pid");
					String addtime = dataItem.getString("addtime");
					String content = dataItem.getString("content");
					String fname = dataItem.getString("fname");
					String fid = dataItem.getString("fid");
					Map<String, String> newData = new HashMap<String, String>();
					newData.put("id", id);
					newData.put("pid", pid);
					newData.put("addtime", addtime);
					newData.put("content", content);
					newData.put("fname", fname);
					newData.put("fid", fid);
					newMapList.add(newData);
				}
				if (owner.listener != null) {
					owner.listener.onResult(newMapList, true, ret);
				}
				return;
			} else {
				// A refusal shows the server's msg and reports (null, false, ret), so callers can
				// still see the ret code.
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
				if (owner.listener != null) {
					owner.listener.onResult(null, false, ret);
				}
				return;
			}
		} catch (Exception e) {
			// Any other failure shows the exception message, or a generic JSON-error text when it
			// is null, then reports (null, false, null).
			e.printStackTrace();
			if ((e.getMessage() != null) && (e.getMessage().toString() != null)) {
				Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.context, owner.context.getString(R.string.json_exception), Toast.LENGTH_SHORT).show();
			}
			if (owner.listener != null) {
				owner.listener.onResult(null, false, null);
			}
			return;
		}
	}

}

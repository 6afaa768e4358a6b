/*
 * Parses the JSON reply to a post-list request started by PostListRequest, turning each entry of
 * "list" into a string-keyed map and passing the maps to the owner's list callback. The ret field
 * picks the path: "1" delivers the list and then optional forum details, "-2" delivers forum
 * details if present and then a failure carrying the server message, and any other value shows
 * that message and reports failure. Both callbacks are read from the owner when the response
 * arrives. Parse failures and any exception show a toast and report onResult(null, null, false).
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
final class PostListListener implements Response.Listener<String> {
	final PostListRequest postList;
	/**
	 * Sort order the request was made with; it is copied into every item as "sort_type" so the
	 * list consumer knows which ordering produced the page.
	 */
	private final int sortType;

	PostListListener(PostListRequest postList, int sortType) {
		this.postList = postList;
		this.sortType = sortType;
	}

	@Override
	public final void onResponse(String response) {
		Log.d("TAG", response);
		try {
			JSONObject jsonObject;
			try {

				// A body that is not a JSON object never reaches the ret check; it shows the
				// parse-failed toast and reports a failure with a null ret.
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(postList.context,
						postList.context.getString(R.string.parse_failed),
						Toast.LENGTH_SHORT).show();
				if (postList.listCallback != null)
					postList.listCallback.onResult(null, null, false);

				return;
			}
			// getString throws if ret or msg is absent, which falls to the outer catch and reports
			// failure; msg is read even on success, so a reply without it fails.
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			// Digits have no case, so this check matches only the exact string "1".
			if (ret.equalsIgnoreCase("1")) {
				ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// Every key below is required; one entry missing a field throws and discards the
				// whole page through the outer catch, so no partial list is ever delivered.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String id = obj.getString("id");
					String title = obj.getString("title");
					String addTime = obj.getString("addtime");
					String replyTime = obj.getString("replytime");
					String replyNum = obj.getString("num");
					String nickName = obj.getString("nickname");
					String logo = obj.getString("logo");
					String IsImg = obj.getString("isImg");
					String uid = obj.getString("uid");
					String tag = obj.getString("tag");
					String topicSort = obj.getString("sort");
					String type = obj.getString("type");
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("id", id);
					item.put("title", title);
					item.put("isImg", IsImg);
					item.put("uid", uid);
					item.put("addtime", addTime);
					item.put("replytime", replyTime);
					// sort_type is stored as an Integer, while every other value in the map is a
					// String, so readers must cast each key accordingly.
					item.put("sort_type", this.sortType);
					item.put("topic_sort", topicSort);
					item.put("num", replyNum);
					item.put("nickname", nickName);
					item.put("logo", logo);
					item.put("tag", tag);
					item.put("type", type);
					data.add(item);
				}

				// The list is delivered before the forum details are parsed; if a details field is
				// missing afterwards, the outer catch calls onResult a second time, this time with
				// a failure.
				if (postList.listCallback != null)
					postList.listCallback.onResult(ret, data, true);
				// Forum details are optional and keyed on "name"; once "name" is present, all ten
				// detail fields must be present or the outer catch fires.
				if (jsonObject.has("name")) {
					String name = jsonObject.getString("name");
					String image = jsonObject.getString("image");
					String postsCount = jsonObject.getString("postsCount");
					String userCount = jsonObject.getString("userCount");
					String replyCount = jsonObject.getString("replyCount");
					String isFavorite = jsonObject.getString("isFavorite");
					String isAttention = jsonObject.getString("isAttention");
					String aSwitch = jsonObject.getString("a_switch");
					String isUid = jsonObject.getString("isUid");

					String label = jsonObject.getString("label");
					if (postList.infoCallback != null)
						postList.infoCallback.onForumInfo(name, image, postsCount,
								userCount, replyCount, isFavorite, label,
								isAttention, aSwitch, isUid);
				}
			} else if (ret.equals("-2")) {
				// A ret of "-2" can still carry forum details, so the header can be filled even
				// though the list is then reported as failed, with ret passed so the caller can
				// tell this case apart.
				if (jsonObject.has("name")) {
					String name = jsonObject.getString("name");
					String image = jsonObject.getString("image");
					String postsCount = jsonObject.getString("postsCount");
					String userCount = jsonObject.getString("userCount");
					String replyCount = jsonObject.getString("replyCount");
					String isFavorite = jsonObject.getString("isFavorite");
					String isAttention = jsonObject.getString("isAttention");
					String aSwitch = jsonObject.getString("a_switch");
					String isUid = jsonObject.getString("isUid");

					String label = jsonObject.getString("label");
					if (postList.infoCallback != null)

						postList.infoCallback.onForumInfo(name, image, postsCount,
								userCount, replyCount, isFavorite, label,
								isAttention, aSwitch, isUid);
				}

				Toast.makeText(postList.context, msg, Toast.LENGTH_SHORT)
						.show();
				if (postList.listCallback != null)
					postList.listCallback.onResult(ret, null, false);
			} else {
				Toast.makeText(postList.context, msg, Toast.LENGTH_SHORT)
						.show();
				if (postList.listCallback != null)
					postList.listCallback.onResult(ret, null, false);
			}
		} catch (Exception e) {
			// Also catches exceptions thrown by the callbacks themselves; the exception's message
			// is shown when there is one, otherwise the unknown-error string.
			e.printStackTrace();
			if (e.getMessage() != null && e.getMessage().toString() != null) {
				Toast.makeText(postList.context,
						e.getMessage().toString(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(postList.context,
						postList.context.getString(R.string.unknown_error),
						Toast.LENGTH_SHORT).show();
			}
			if (postList.listCallback != null) {
				postList.listCallback.onResult(null, null, false);
			}
		}
	}
}

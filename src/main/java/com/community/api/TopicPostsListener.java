/*
 * Parses the JSON reply for one page of a topic's posts, sending the topic header through
 * onJsonResult and the posts, as string-keyed maps, through onListResult. Every post map holds its
 * base fields plus isTopic and isReply flags; a nested "posts" object adds quoted-topic fields,
 * and a nested "reply" object adds the floor number and, when present, quote fields flagged by
 * isHaveQuote. Image sizes are clamped to the owner's maxWidth. A ret of "1" delivers data, "-2"
 * delivers an empty successful list, and anything else or any exception delivers a failure, always
 * passing loadMore back unchanged.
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

final class TopicPostsListener implements Response.Listener<String> {
	final TopicPostsRequest topicPosts;
	/**
	 * Echoed unchanged in every onListResult call, so the caller knows whether to append the page
	 * or replace its list.
	 */
	private final Boolean loadMore;

	TopicPostsListener(TopicPostsRequest topicPosts, Boolean loadMore) {
		this.topicPosts = topicPosts;
		this.loadMore = loadMore;
	}

	@Override
	public final void onResponse(String response) {
		Log.d("TAG", response);
		try {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(topicPosts.context, "解析失败", Toast.LENGTH_SHORT)
						.show();
				if (topicPosts.callback != null) {

					topicPosts.callback.onListResult(null, false,
							this.loadMore);
				}

				return;
			}
			String ret = jsonObject.getString("ret");
			// pagecount is required whatever ret is; a reply without it fails through the outer
			// catch even when ret is "-2".
			String pageCount = jsonObject.getString("pagecount");
			if (ret.equalsIgnoreCase("1")) {
				// This inner catch means a missing field in the topic header or in any post fails
				// the whole page before either callback runs, so onJsonResult is not sent for that
				// reply.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

					String topic_title = jsonObject.getJSONObject("topic_info")
							.getString("title");
					String isFavorite = jsonObject.getJSONObject("topic_info")
							.getString("isFavorite");
					String topic_isImg = jsonObject.getJSONObject("topic_info")
							.getString("is");
					String topic_type = jsonObject.getJSONObject("topic_info")
							.getString("type");
					String topic_fid = jsonObject.getJSONObject("topic_info")
							.getString("fid");
					JSONObject topicInfo = jsonObject
							.getJSONObject("topic_info");
					// mp4 is read, and therefore required, only when the topic type is "1";
					// otherwise an empty string is passed on.
					String topic_mp4 = "";
					if (topic_type.equalsIgnoreCase("1")) {
						topic_mp4 = jsonObject.getJSONObject("topic_info")
								.getString("mp4");
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						String id = obj.getString("id");
						String uid = obj.getString("uid");
						String nickname = obj.getString("nickname");
						String logo = obj.getString("logo");
						String mp3url = obj.getString("mp3url");
						String mp3_duration = obj.getString("mp3_duration");
						String fid = obj.getString("fid");
						String content = obj.getString("content");
						String image = obj.getString("image");
						String addTime = obj.getString("addtime");
						String good = obj.getString("good");
						String isGood = obj.getString("isGood");
						String imageWidthString = obj.getString("imageWidth");
						String imageHeightString = obj.getString("imageHeight");
						// A missing or non-numeric dimension falls back to 0 instead of failing
						// the post; the raw strings are still stored as imageWidth and
						// imageHeight.
						int width = 0;
						int height = 0;
						try {
							width = Integer.parseInt(imageWidthString);
						} catch (Exception e) {
						}
						try {

							height = Integer.parseInt(imageHeightString);
						} catch (Exception e) {
						}

						// Scale images wider than the maximum width down, keeping the aspect ratio
						if (width > topicPosts.maxWidth) {
							item.put("width", topicPosts.maxWidth);
							// Multiplying before dividing keeps precision, and integer division
							// truncates: 1000x500 with maxWidth 720 becomes 720x360, while
							// 1000x333 gives 333*720 = 239760, divided by 1000 = 239.
							item.put("height", height * topicPosts.maxWidth / width);
						} else {
							item.put("width", width);
							item.put("height", height);
						}
						item.put("good", good);
						item.put("isGood", isGood);
						// The quoted-topic keys exist only when isTopic is true; readers should
						// check the flag before reading title, tag, sort, num, quotePostsID or
						// isFavorite.
						if (obj.has("posts")) {
							String topic_tag = obj.getJSONObject("posts")
									.getString("tag");
							String topic_num = obj.getJSONObject("posts")
									.getString("num");
							String topic_topic_title = obj
									.getJSONObject("posts").getString("title");
							String quotePostsID = obj.getJSONObject("posts")
									.getString("quotePostsID");
							String topic_isFavorite = obj
									.getJSONObject("posts")
									.getString("isFavorite");
							String topic_sort = obj.getJSONObject("posts")
									.getString("sort");
							item.put("title", topic_topic_title);
							item.put("tag", topic_tag);
							item.put("sort", topic_sort);
							item.put("num", topic_num);
							item.put("quotePostsID", quotePostsID);
							item.put("isFavorite", topic_isFavorite);
							item.put("isTopic", Boolean.valueOf(true));
						} else {
							item.put("isTopic", Boolean.valueOf(false));
						}
						// Reply entries carry their floor number in "no"; quote fields sit one
						// level deeper, and isHaveQuote tells whether they were filled.
						if (obj.has("reply")) {
							String reply_no = obj.getJSONObject("reply")
									.getString("no");
							if (obj.getJSONObject("reply").has("quote")) {
								String quote_id = obj.getJSONObject("reply")
										.getJSONObject("quote").getString("id");
								String quote_uid = obj.getJSONObject("reply")
										.getJSONObject("quote")
										.getString("uid");
								String quote_nickname = obj
										.getJSONObject("reply")
										.getJSONObject("quote")
										.getString("nickname");
								String quote_logo = obj.getJSONObject("reply")
										.getJSONObject("quote")
										.getString("logo");
								String quote_no = obj.getJSONObject("reply")
										.getJSONObject("quote").getString("no");
								String quote_content = obj
										.getJSONObject("reply")
										.getJSONObject("quote")
										.getString("content");
								String quote_addtime = obj
										.getJSONObject("reply")
										.getJSONObject("quote")
										.getString("addtime");
								item.put("quote_id", quote_id);
								item.put("quote_uid", quote_uid);
								item.put("quote_nickname", quote_nickname);
								item.put("quote_logo", quote_logo);
								item.put("quote_no", quote_no);
								item.put("quote_content", quote_content);
								item.put("quote_addtime", quote_addtime);

								item.put("isHaveQuote", Boolean.valueOf(true));
							} else {
								item.put("isHaveQuote", Boolean.valueOf(false));
							}
							item.put("no", reply_no);
							item.put("isReply", Boolean.valueOf(true));
						} else {
							item.put("isReply", Boolean.valueOf(false));
						}
						item.put("id", id);
						item.put("userID", uid);
						item.put("nickname", nickname);
						item.put("fid", fid);
						item.put("logo", logo);
						item.put("mp3url", mp3url);
						item.put("mp3_duration", mp3_duration);
						// Both keys hold the same server string at this point, so a later rewrite
						// of content leaves raw_content as received.
						item.put("raw_content", content);
						item.put("content", content);
						item.put("image", image);
						item.put("imageWidth", imageWidthString);
						item.put("imageHeight", imageHeightString);
						item.put("addtime", addTime);
						data.add(item);
					}
					// The header goes out before the list and is sent even when the page has no
					// posts, so the topic view can be set up before any rows arrive.
					if (topicPosts.callback != null) {
						topicPosts.callback.onJsonResult(topic_fid, topic_title,
								isFavorite, topic_isImg, topic_mp4, topicInfo,
								pageCount);
					}

					if (topicPosts.callback != null) {
						topicPosts.callback.onListResult(data, true,
								this.loadMore);
					}
				} catch (Exception e) {

					if (topicPosts.callback != null) {
						topicPosts.callback.onListResult(null, false,
								this.loadMore);
					}
				}

			} else if (ret.equals("-2")) {
				if (topicPosts.callback != null) {
					// Unlike the post list, where "-2" is a failure, here it counts as success
					// with an empty list.
					topicPosts.callback.onListResult(new ArrayList(), true, this.loadMore);
				}

			} else {
				if (topicPosts.callback != null) {
					topicPosts.callback.onListResult(null, false, this.loadMore);
				}
			}
		} catch (Exception e) {
			// Reached when ret or pagecount is missing; the page is reported as failed with
			// loadMore echoed.
			e.printStackTrace();
			if (topicPosts.callback != null) {
				topicPosts.callback.onListResult(null, false, this.loadMore);
			}
		}
	}
}

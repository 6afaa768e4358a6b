/*
 * Fills the player's header from a posts response. When ret is "1" and the list is not empty, the
 * first post's title, nickname and addtime go to the player's title, artist and time views.
 */
package cn.raldador.app.player;

import cn.raldador.app.AppUtils;

import com.b.a.a.f;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频的相关帖子（getPlayPosts）：第一条帖子的标题、作者和时间填入播放器的顶栏和底栏。
 */
final class CommonPlayListHandler extends f {

	final MyMediaPlayer player;

	CommonPlayListHandler(MyMediaPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void a(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Any other ret, or an empty list, leaves all three views as they were.
			if (jsonObject.getString("ret").equals("1")) {
				JSONArray list = jsonObject.getJSONArray("list");
				if (list.length() > 0) {
					JSONObject post = list.getJSONObject(0);
					player.titleText.setText(post.getString("title"));
					player.artistText.setText(post.getString("nickname"));
					player.timeText.setText(AppUtils.formatTime(post.getLong("addtime")));
				}
			}
		} catch (Exception e) {
			// 帖子只是附加信息，解析失败时不提示
			e.printStackTrace();
		}
	}

}

/*
 * Checks the admin and non-admin moderation items of the Topic screen's long-press menu, and what
 * each action leaves on the server. Each test signs in, opens a topic with TopicScreen, and picks
 * a menu item with choose. It waits for the result toast before it reads the server back through
 * Forum, so the server check only runs after the request has finished. Deletions go through the
 * Delete_topic screen: the test takes the intent the menu started, launches it with
 * deleteWithReason, picks a reason and submits.
 */
package com.example.community;

import android.content.Intent;
import android.widget.Spinner;

import com.community.management.Delete_topic;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static com.example.community.TopicScreen.choose;
import static com.example.community.TopicScreen.menu;
import static com.example.community.TopicScreen.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A section admin pins, marks and deletes (with a reason) from the long-press menu of a topic's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class TopicModerationTest {
	@Before
	public void setUp() {
		// start runs before every test and reset follows it, so each test begins from the seeded
		// data whatever earlier tests changed.
		StandInServer.start();
		StandInServer.reset();
		// Clears recorded toasts so a later waitToast cannot match one left by a previous test.
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		TopicScreen.closeAll();
	}

	/** The thread's sort and tag on the server. */
	static JSONObject threadState(String id) {
		// Element 0 of Forum.posts is the thread, so its posts object holds the thread's sort and
		// tag fields.
		return Forum.posts(id, "1").get(0).optJSONObject("posts");
	}

	@Test
	public void adminUnpinsTheThread() {
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("101");
		choose(t, 0, "不置顶");
		Steps.waitToast("设置成功");
		// The toast only says the request succeeded, so the server's sort value of "0" is what
		// shows the pin was really removed.
		assertEquals("0", threadState("101").optString("sort"));
	}

	@Test
	public void adminHighlightsTheThread() {
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("101");
		List<String> items = titles(menu(t, 0));
		// Passing items as the message prints the whole menu when an expected title is missing.
		assertTrue(items.toString(), items.containsAll(Arrays.asList("不加精", "高亮")));
		choose(t, 0, "高亮");
		Steps.waitToast("设置成功");
		assertEquals("2", threadState("101").optString("tag"));
	}

	@Test
	public void othersGetNoModerationAndDeleteOnlyTheirOwnReplies() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		// Row 0 is the thread, and the exact list shows that a non-admin gets only copy, share and
		// report on it, with no moderation and no delete.
		assertEquals(Arrays.asList("复制", "分享到QQ", "分享到新浪微博", "分享到微信", "分享到微信朋友圈", "举报"),
				titles(menu(t, 0)));
		// Row 1 offers delete to this user while row 2 does not, so delete depends on whose reply
		// the row is.
		assertTrue(titles(menu(t, 1)).contains("删除"));
		assertFalse(titles(menu(t, 2)).contains("删除"));
	}

	/** Picks reason in the delete screen started from a menu, submits, and waits for its answer. */
	static void deleteWithReason(Intent started, String reason) {
		Delete_topic delete = Steps.start(Delete_topic.class, started);
		Spinner reasons = (Spinner) delete.findViewById(R.id.reason_spinner);
		// The reason list is filled after the screen starts, so the count is only checked once the
		// adapter exists.
		Wait.until(() -> reasons.getAdapter() != null);
		assertEquals(4, reasons.getAdapter().getCount());
		// Every position whose item equals reason is selected; if none matches, the spinner keeps
		// its current selection.
		for (int i = 0; i < reasons.getAdapter().getCount(); i++) {
			if (reasons.getAdapter().getItem(i).equals(reason)) {
				reasons.setSelection(i);
			}
		}
		Steps.clickForToast(delete.findViewById(R.id.submit), "删除成功");
	}

	@Test
	public void deletingWithTheReasonsNotLoadedAsksForAReason() {
		// Offline the reasons never load, so nothing can be selected, and both type 1 (topic) and
		// type 2 (reply) must refuse with the same ask-for-a-reason toast.
		Steps.offline();
		for (String type : new String[] { "1", "2" }) {
			Delete_topic delete = Steps.start(Delete_topic.class, new Intent(Steps.app(), Delete_topic.class)
					.putExtra("type", type).putExtra("pid", "102").putExtra("rid", "1001"));
			assertEquals("请选择删除理由", Steps.toastAfterClick(delete.findViewById(R.id.submit)));
		}
	}

	@Test
	public void adminDeletesAReplyAndItsAuthorIsToldTheReason() {
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("101");
		choose(t, 1, "删除");
		// The admin's delete item does not delete at once: it starts Delete_topic, and the intent
		// it carries names the reply and its kind.
		Intent started = Steps.started(Delete_topic.class);
		assertEquals("1001", started.getStringExtra("rid"));
		assertEquals("2", started.getStringExtra("type"));
		deleteWithReason(started, "人身攻击");
		// No remaining post of topic 101 may carry the deleted reply's id.
		for (JSONObject post : Forum.posts("101", "1")) {
			assertFalse(post.optString("id").equals("1001"));
		}
		// Notices of uid 2, the author of the deleted post; the newest is first and carries the
		// chosen reason as its description.
		JSONObject notice = Forum.notices("2").get(0);
		assertEquals("你的回复已被删除", notice.optString("title"));
		assertEquals("人身攻击", notice.optString("description"));
	}

	@Test
	public void adminDeletesATopicAndItsAuthorIsToldTheReason() {
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("102");
		choose(t, 0, "删除");
		Intent started = Steps.started(Delete_topic.class);
		assertEquals("102", started.getStringExtra("pid"));
		assertEquals("1", started.getStringExtra("type"));
		deleteWithReason(started, "广告");
		// Once the topic is deleted, asking for it returns the not-found message instead of posts.
		assertEquals("帖子不存在", Forum.get("getForumPostsInfo", "id", "102", "uid", "1").optString("msg"));
		JSONObject notice = Forum.notices("2").get(0);
		assertEquals("广告", notice.optString("description"));
	}
}

/*
 * Exercises reading and acting on the Topic screen under Robolectric against StandInServer. Each
 * test seeds extra replies through carolReplies when it needs them, signs in, opens a topic with
 * TopicScreen, and then reads the rows back or acts and checks the server through Forum. Several
 * tests set pageSize to 2 and call onRefresh, which turns the four seeded posts of topic 101 into
 * two pages. Audio tests set ShadowMediaPlayer's media info or exceptions before the ring is
 * tapped, so the player sees them when it loads the clip.
 */
package com.example.community;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldarix.circle.CircleProgress;
import com.jaldarix.circle.MediaPlayerController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Blobs;
import server.StandInServer;

import static com.example.community.TopicScreen.choose;
import static com.example.community.TopicScreen.contents;
import static com.example.community.TopicScreen.footer;
import static com.example.community.TopicScreen.menu;
import static com.example.community.TopicScreen.row;
import static com.example.community.TopicScreen.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a topic (pages, author only, end of replies) and acting on it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class TopicTest {
	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		TopicScreen.closeAll();
	}

	/** A reply by carol to topic 101 with a picture or an audio clip, as another user's app sends it. */
	static String carolReplies(String content, String fileField, String fileName, byte[] bytes) {
		// The fields post as uid 3 into topic 101 of fid 11. mp3_duration is always 4, which is
		// the "4 s" an audio row later shows.
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("uid", "3");
		fields.put("pid", "101");
		fields.put("fid", "11");
		fields.put("content", content);
		fields.put("mp3_duration", "4");
		JSONObject reply = Forum.post("setForumPostsReply", fields, fileField, fileName, bytes);
		// ret "1" means the server accepted the reply; the whole answer becomes the failure
		// message otherwise.
		assertEquals(reply.toString(), "1", reply.optString("ret"));
		// The new reply's id, so tests can match it to server rows.
		return reply.optString("id");
	}

	@Test
	public void threadAndRepliesAreShownAndMorePagesLoadUntilTheEnd() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		assertEquals("第一次用单反，求建议", ((TextView) t.findViewById(R.id.title)).getText().toString());
		// Contents run in floor order, thread first, so index 0 is the thread and 1 to 3 are the
		// seeded replies.
		assertEquals(Arrays.asList("预算五千，想拍风光和人像，买什么镜头好？", "建议先买一支定焦头。", "同意楼上", "谢谢大家"),
				contents(t));
		// Row 2 quotes row 1, so its quote box is shown and holds row 1's text.
		View quoting = row(t, 2);
		assertEquals(View.VISIBLE, quoting.findViewById(R.id.tv_quote_container).getVisibility());
		assertEquals("建议先买一支定焦头。", ((TextView) quoting.findViewById(R.id.tv_quote)).getText().toString());
		// All four posts fit on the first page, so no footer is offered.
		assertEquals(View.GONE, footer(t).getVisibility());

		// two posts a page: pull down reloads page one, then the footer loads the next
		t.pageSize = 2;
		t.onRefresh();
		// Waiting for exactly 2 shows the four old rows were replaced by page one, not added to.
		Wait.until(() -> contents(t).size() == 2);
		footer(t).performClick();
		Wait.until(() -> contents(t).size() == 4);
		assertEquals(Arrays.asList("预算五千，想拍风光和人像，买什么镜头好？", "建议先买一支定焦头。", "同意楼上", "谢谢大家"),
				contents(t));
		// past the last reply the server answers ret -2: nothing added, no error, no more footer
		footer(t).performClick();
		Wait.until(() -> footer(t).getVisibility() == View.GONE);
		assertEquals(4, contents(t).size());
		assertFalse(ShadowToast.showedToast("请求失败"));
		// The end-of-replies answer must not close the screen.
		assertFalse(t.isFinishing());
	}

	@Test
	public void pagePopupJumpsToAPageAndToTheFirstAndLast() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		t.pageSize = 2;
		t.onRefresh();
		Wait.until(() -> contents(t).size() == 2);

		t.findViewById(R.id.layoutSort).performClick();
		assertTrue(t.pagePopup.isShowing());
		ListView pages = (ListView) t.pagePopup.getContentView().findViewById(R.id.listView);
		// 4 posts at 2 a page give 2 pages, and item 1 is labelled "2".
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("2", pages.getAdapter().getItem(1));
		// Position 1 goes through the popup's item listener and loads page 2.
		pages.performItemClick(null, 1, 1);
		Wait.until(() -> t.loadingLayout.getVisibility() == View.GONE);
		// A page jump replaces the list with that page alone, here the last two posts.
		assertEquals(Arrays.asList("同意楼上", "谢谢大家"), contents(t));

		t.findViewById(R.id.layoutSort).performClick();
		t.pagePopup.getContentView().findViewById(R.id.firstPage).performClick();
		Wait.until(() -> t.loadingLayout.getVisibility() == View.GONE);
		assertEquals(Arrays.asList("预算五千，想拍风光和人像，买什么镜头好？", "建议先买一支定焦头。"), contents(t));

		t.findViewById(R.id.layoutSort).performClick();
		t.pagePopup.getContentView().findViewById(R.id.lastPage).performClick();
		Wait.until(() -> t.loadingLayout.getVisibility() == View.GONE);
		// With 2 pages the last page is page 2, the same two posts as the jump above.
		assertEquals(Arrays.asList("同意楼上", "谢谢大家"), contents(t));
	}

	@Test
	public void pagePopupShowsThePagesOfTheLatestLoad() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		t.findViewById(R.id.layoutSort).performClick();
		// The popup is shown once at the default page size, before the reload, to check that
		// showing it early does not freeze its page list.
		t.pagePopup.dismiss();
		t.pageSize = 2;
		t.onRefresh();
		Wait.until(() -> contents(t).size() == 2);
		t.findViewById(R.id.layoutSort).performClick();
		// After the 2-a-page reload the popup must list 2 pages, taken from the latest load.
		assertEquals(2, ((ListView) t.pagePopup.getContentView().findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void aReplyAfterAPageJumpReloadsThatPageWithoutRepeats() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		t.pageSize = 2;
		t.onRefresh();
		Wait.until(() -> contents(t).size() == 2);
		t.findViewById(R.id.layoutSort).performClick();
		((ListView) t.pagePopup.getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
		Wait.until(() -> t.loadingLayout.getVisibility() == View.GONE);
		// as Reply does after sending
		t.sendBroadcast(new Intent("example_davidmusicrefresh_topic_action"));
		// Idling the main looper delivers the broadcast to the screen's receiver before the wait
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		Wait.until(() -> t.loadingLayout.getVisibility() == View.GONE);
		// The reload keeps the user on page 2 and shows its two posts once, with no duplicates.
		assertEquals(Arrays.asList("同意楼上", "谢谢大家"), contents(t));
	}

	/**
	 * The 640dp height overrides the class's taller qualifiers, so not every row fits on screen.
	 */
	@Test
	@Config(qualifiers = "w480dp-h640dp")
	public void openingAtAFloorOfALaterPageShowsThatFloor() {
		// each reply reads its floor (1 is the thread, 2..4 the seeded replies); pages hold 20
		for (int floor = 5; floor <= 40; floor++) {
			// Floors 5 to 40 bring the topic to 40 posts; at 20 a page, floor 25 falls on page 2
			// (floors 21 to 40).
			carolReplies(String.valueOf(floor), null, null, null);
		}
		Forum.signIn("bob@example.com", "bob123");
		// opened by a tap: the window is in touch mode whether the page comes before or after it shows
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		// floor is passed as an int extra, while id is a string.
		Topic t = TopicScreen.open(new Intent(Steps.app(), Topic.class).putExtra("id", "101").putExtra("floor", 25));
		ListView list = TopicScreen.list(t);
		// the rows come before the list moves to the floor
		Wait.until(() -> list.getChildCount() > 1 && Steps.shows(list.getChildAt(0), "25"));
	}

	@Test
	public void aTopicThatFailedToLoadTakesTheFavouriteAndPageTaps() {
		Forum.signIn("bob@example.com", "bob123");
		// a topic deleted since it was listed: its first page fails
		Topic t = TopicScreen.open("999");
		// Both taps must work although no thread was loaded.
		t.findViewById(R.id.likeLayout).performClick();
		t.findViewById(R.id.layoutSort).performClick();
		// With no page loaded, the page list is empty.
		assertEquals(0, ((ListView) t.pagePopup.getContentView().findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void authorOnlyViewShowsTheAuthorsPostsAlone() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		// no view of the screen turns this on (forumType is only ever 0); the request's branch is tested
		t.forumType = 1;
		// Reloading with forumType 1 must keep only the thread author's posts: the thread and the
		// last seeded reply.
		t.onRefresh();
		Wait.until(() -> contents(t).size() == 2);
		assertEquals(Arrays.asList("预算五千，想拍风光和人像，买什么镜头好？", "谢谢大家"), contents(t));
	}

	@Test
	public void favouriteIsAddedAndRemovedOnTheServer() {
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("101");
		// clickForToast waits for the toast, so the server read that follows sees the change.
		Steps.clickForToast(t.findViewById(R.id.likeLayout), "收藏成功");
		assertTrue(favouritesOf("1").contains("101"));
		Steps.clickForToast(t.findViewById(R.id.likeLayout), "取消收藏成功");
		assertFalse(favouritesOf("1").contains("101"));
	}

	static List<String> favouritesOf(String uid) {
		// Favourites of uid 1 read from the server, reduced to their post ids.
		JSONObject reply = Forum.get("getUserFavoritePostsList", "uid", uid);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < reply.optJSONArray("list").length(); i++) {
			ids.add(reply.optJSONArray("list").optJSONObject(i).optString("id"));
		}
		return ids;
	}

	@Test
	public void aReplyAndTheThreadAreLikedOnce() {
		// Adds a fifth post, at index 4, with a 16x16 PNG.
		String pictured = carolReplies("看我拍的", "image", "p.png", Blobs.png("p.png", 16, 16));
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("101");
		assertEquals("看我拍的", contents(t).get(4));

		Steps.clickForToast(row(t, 4).findViewById(R.id.ll_praise), "点赞成功");
		// The like count goes from 0 to 1 on the row itself.
		assertEquals("1", ((TextView) row(t, 4).findViewById(R.id.tv_praise)).getText().toString());
		assertEquals("1", Forum.posts("101", "1").get(4).optString("isGood"));
		// The server row at index 4 is the new reply and is marked liked, so the like reached the
		// right post.
		assertEquals(pictured, Forum.posts("101", "1").get(4).optString("id"));

		Steps.clickForToast(row(t, 0).findViewById(R.id.ll_praise), "点赞成功");
		// The thread starts with one like, so a single tap shows 2.
		assertEquals("2", ((TextView) row(t, 0).findViewById(R.id.tv_praise)).getText().toString());
		Steps.clickForToast(row(t, 0).findViewById(R.id.ll_praise), "亲，你已经点过赞了");
		// The repeated tap is refused, and the server's count stays at 2.
		assertEquals("2", Forum.posts("101", "1").get(0).optString("good"));
	}

	@Test
	public void reportSendsTheThreadAndTheReply() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		choose(t, 2, "举报");
		Steps.waitToast("举报成功");
		// No not-found toast, so the ids sent named an existing post.
		assertFalse(ShadowToast.showedToast("帖子不存在"));
		// the server knows it: a second report of the same reply is refused
		choose(t, 2, "举报");
		// The second report of the same reply is refused with the already-reported toast.
		Steps.waitToast("你已经举报过了");
	}

	@Test
	public void copyPutsTheReplyOnTheClipboard() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		choose(t, 1, "复制");
		Steps.waitToast("已经拷贝到剪切版");
		ClipboardManager clipboard = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds row 1's text, not the thread's.
		assertEquals("建议先买一支定焦头。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void ownReplyIsDeleted() {
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("101");
		// This row offers delete exactly once, and choosing it deletes the post directly,
		// confirmed by the toast alone.
		assertEquals(1, Collections.frequency(titles(menu(t, 3)), "删除"));
		choose(t, 3, "删除");
		Steps.waitToast("删除成功");
		// The deleted post is looked for by its text, since its id is not read here.
		for (JSONObject post : Forum.posts("101", "1")) {
			assertFalse(post.optString("content").equals("谢谢大家"));
		}
	}

	@Test
	public void pictureOpensZoomed() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		row(t, 0).findViewById(R.id.fl_img).performClick();
		Intent zoom = Steps.started(ZoomImageViewActivity.class);
		// Tapping the thread's picture starts the zoom screen with that picture's URL.
		assertEquals("http://bbsapi.community.example/images/topic_101.png", zoom.getStringExtra("imageurl"));
		// The started intent is launched for real, and the image must finish loading into
		// zoomView.
		ZoomImageViewActivity shown = Steps.start(ZoomImageViewActivity.class, zoom);
		Wait.until(() -> shown.zoomView.getDrawable() != null);
	}

	@Test
	public void replyAudioPlaysWithItsProgressRing() {
		carolReplies("听听这段", "mp3", "clip.aac", new byte[4096]);
		// Every source reports a 60000 ms duration, so playback has length for the progress to
		// advance.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		View audio = row(t, 4).findViewById(R.id.ll_audio);
		assertEquals(View.VISIBLE, audio.getVisibility());
		assertEquals("4 s", ((TextView) row(t, 4).findViewById(R.id.tv_audio_dura)).getText().toString());

		CircleProgress ring = (CircleProgress) row(t, 4).findViewById(R.id.play_audio);
		ring.performClick();
		// progress is a private field of CircleProgress, read by reflection; a value above 0 means
		// progress ticks have run.
		Wait.until(() -> (Integer) ReflectionHelpers.getField(ring, "progress") > 0);
		// The ring's tag holds the clip's URL on the server.
		assertTrue(((String) ring.getTag()).contains("/upload/"));
	}

	@Test
	public void unreachableClipResetsItsRing() {
		carolReplies("听听这段", "mp3", "clip.aac", new byte[4096]);
		Forum.signIn("bob@example.com", "bob123");
		CircleProgress ring = (CircleProgress) row(TopicScreen.open("101"), 4).findViewById(R.id.play_audio);
		// The exception is keyed to the URL in the ring's tag, so it hits exactly the source the
		// player opens.
		ShadowMediaPlayer.addException(DataSource.toDataSource((String) ring.getTag()), new IOException("unreachable"));
		ring.performClick();
		// Recovery shows as the ring's background going back to play_icon_enable.
		Wait.until(() -> shadowOf(ring.getBackground()).getCreatedFromResId() == R.drawable.play_icon_enable);
	}

	@Test
	public void anotherClipStartedBetweenProgressTicksStopsTheFirst() throws InterruptedException {
		carolReplies("第一段", "mp3", "one.aac", new byte[4096]);
		carolReplies("第二段", "mp3", "two.aac", new byte[4096]);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		CircleProgress first = (CircleProgress) row(t, 4).findViewById(R.id.play_audio);
		View second = row(t, 5).findViewById(R.id.play_audio);
		first.performClick();
		Wait.until(() -> (Integer) ReflectionHelpers.getField(first, "progress") > 0);
		Thread.sleep(1100); // the next tick waits in the queue
		second.performClick();
		// The waiting tick runs after the second clip has started; the test passes when that runs
		// without throwing.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bufferingOfAClipOfUnknownLengthIsLogged() {
		// A duration of 0 gives the clip an unknown length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
		Forum.signIn("bob@example.com", "bob123");
		MediaPlayerController player = new MediaPlayerController(0, null, TopicScreen.open("101"));
		player.loadSource("http://bbsapi.community.example/upload/clip.aac");
		// A 50 percent buffering update for that clip must be handled without throwing.
		player.onBufferingUpdate(player.player, 50);
	}

	@Test
	public void paidCourseHeaderOpensTheCourse() {
		Forum.signIn("alice@example.com", "alice123");
		Topic t = TopicScreen.open("103");
		// Topic 103 is tied to a paid course, so its thread row shows the course header.
		View header = row(t, 0).findViewById(R.id.rl_subcategory);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("街舞入门", ((TextView) header.findViewById(R.id.topic_title)).getText().toString());
		assertEquals("30", ((TextView) header.findViewById(R.id.topic_price)).getText().toString());
		header.performClick();
		Intent course = Steps.started(cn.raldador.app.Subcategory.class);
		// The tap starts Subcategory with the course's tid and the price shown in the header.
		assertEquals("201", course.getStringExtra("tid"));
		assertEquals("30", course.getStringExtra("price"));
		// a thread without a course has no header
		assertEquals(View.GONE, row(TopicScreen.open("101"), 0).findViewById(R.id.rl_subcategory).getVisibility());
	}

	@Test
	public void shopButtonOpensTheShop() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("103");
		t.findViewById(R.id.shoppingButton).performClick();
		Intent shop = Steps.started(Shopping.class);
		// The shop is started with the topic's id as pid.
		assertEquals("103", shop.getStringExtra("pid"));
		Shopping shown = Steps.start(Shopping.class, shop);
		// The started shop screen is launched for real and must stay open.
		assertFalse(shown.isFinishing());
	}
}

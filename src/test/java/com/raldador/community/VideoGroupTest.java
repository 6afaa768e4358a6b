/*
 * Drives VideoGroup, Search_video, Topic and VideoActivity against the server, with user id 1
 * saved in the "user" preferences before each test. Course lists are XListViews, so rows counts
 * adapter items without header and footer, and rowAt scrolls a position into view before reading
 * it because only shown rows exist as child views. The paths run from a group's course tiles or
 * search button to KeCheng or Subcategory, and from a topic's play button to VideoActivity, whose
 * WebView hands full screen to a container and gets it back.
 */
package com.raldador.community;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raldador.app.KeCheng;
import cn.raldador.app.Subcategory;

import com.example.community.SectionTesting;
import com.example.community.Steps;
import com.example.community.Topic;
import com.example.community.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import me.maxwin.view.XListView;

import server.StandInServer;

import static com.example.community.Steps.bytes;
import static com.example.community.Steps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community's ways into the courses: a video group's course tiles, the
 * video search, and a topic's video played on its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGroupTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("id", "1").commit();
	}

	/**
	 * The title extra is left empty, so a title on screen must come from the loaded group, which
	 * the first test checks.
	 */
	private static VideoGroup group(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGroup.class)
				.putExtra("group_id", id).putExtra("title", "");
		return Robolectric.buildActivity(VideoGroup.class, intent).setup().get();
	}

	private static int rows(XListView list) {
		// getCount includes header and footer views: 4 items with one header and one footer give 2
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's row at position, scrolled into sight. */
	private static View rowAt(ListView list, int position) {
		// setSelection only queues the scroll; idling the main looper lays the list out, and since
		// children are indexed from the first visible position, position minus that gives the
		// child index.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void groupShowsItsCoursesFourToARowAndATileOpensItsCourses() {
		VideoGroup group = group("2");
		XListView list = (XListView) group.findViewById(R.id.list_title);
		// five courses in group 2 (摄影): 202, 204, 205, 206 in the first row, 207 in the second
		Wait.until(() -> rows(list) == 2);
		assertEquals("摄影", ((TextView) group.findViewById(R.id.textView_title)).getText().toString());
		// A non-empty key_from_server shows that loading the group also stored a key in default
		// preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(group).getString("key_from_server", "").isEmpty());
		// Position 0 is taken by the header, so position 1 is the first row of tiles.
		View first = rowAt(list, 1);
		assertTrue(shown(first, R.id.grid_left_image));
		assertTrue(shown(first, R.id.grid_left_title));
		assertTrue(shown(first, R.id.grid_right_image));
		assertTrue(shown(first, R.id.grid_right_title));
		first.findViewById(R.id.grid_left_title).performClick();
		Intent open = nextStarted();
		assertEquals(KeCheng.class.getName(), open.getComponent().getClassName());
		assertEquals("204", open.getStringExtra("pid"));
		assertEquals("人像摄影", open.getStringExtra("name"));

		// The second row holds only the fifth course: its left image shows, its title and right
		// tile are hidden, and the image alone still opens 207.
		View second = rowAt(list, 2);
		assertTrue(shown(second, R.id.grid_left_image));
		assertFalse(shown(second, R.id.grid_left_title));
		assertFalse(shown(second, R.id.grid_right_image));
		assertFalse(shown(second, R.id.grid_right_title));
		second.findViewById(R.id.grid_left_image).performClick();
		assertEquals("207", nextStarted().getStringExtra("pid"));
	}

	@Test
	public void groupWithoutCoursesShowsNoRows() {
		VideoGroup group = group("3");
		// With no rows to wait for, the hidden loading layout marks the end of the request.
		Wait.until(() -> group.loadingLayout.getVisibility() == View.GONE);
		assertEquals(0, rows((XListView) group.findViewById(R.id.list_title)));
	}

	@Test
	public void loadingMoreOfAGroupDoesNotRepeatItsCourses() {
		VideoGroup group = group("2");
		XListView list = (XListView) group.findViewById(R.id.list_title);
		Wait.until(() -> rows(list) == 2);
		// A one-element array, since the listener lambda cannot change a local int; it counts
		// finished requests on the group's queue.
		int[] finished = { 0 };
		group.requestQueue.addRequestFinishedListener(request -> finished[0]++);
		// The listener firing once shows the next-page request ended, and the unchanged two rows
		// show the same five courses were not added again.
		group.onLoadMore();
		Wait.until(() -> finished[0] == 1);
		assertEquals(2, rows(list));
	}

	@Test
	public void searchFromAGroupFindsVideosThatOpenTheirCourse() {
		VideoGroup group = group("1");
		group.findViewById(R.id.bt_search).performClick();
		Intent open = shadowOf(group).getNextStartedActivity();
		assertEquals(Search_video.class.getName(), open.getComponent().getClassName());

		Search_video search = Robolectric.buildActivity(Search_video.class, open).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText("街舞");
		search.findViewById(R.id.search_button_search).performClick();
		XListView list = (XListView) search.findViewById(R.id.list_title);
		// 街舞入门's two videos and 街舞进阶's one
		Wait.until(() -> rows(list) == 3 && list.getChildCount() > 3);
		View row = list.getChildAt(2);
		assertEquals("第2课 律动", ((TextView) row.findViewById(R.id.nickname)).getText().toString());

		// Position 2 equals the child index because the list is still at its top.
		list.performItemClick(row, 2, 0);
		Intent course = shadowOf(search).getNextStartedActivity();
		assertEquals(Subcategory.class.getName(), course.getComponent().getClassName());
		// The found video carries its course id and price into Subcategory.
		assertEquals("201", course.getStringExtra("tid"));
		assertEquals("30", course.getStringExtra("price"));
	}

	@Test
	public void aShortLastPageOfFoundVideosEndsLoadingMore() {
		Steps.signIn("1");
		Search_video search = Steps.start(Search_video.class, new Intent());
		((EditText) search.findViewById(R.id.search_edit)).setText("手机摄影"); // its 26 videos
		search.findViewById(R.id.search_button_search).performClick();
		// 26 is the seeded number of videos for this search, passed to lastPage as the expected
		// total.
		SectionTesting.lastPage(search.findViewById(R.id.list_title), 26);
	}

	@Test
	public void topicsVideoPlaysOnItsWebPageAndGoesFullScreen() throws Exception {
		// Topic is started without going through a video group, so the key that loading a group
		// stores, and a timestamp, are written here first.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_from_server", "KEY").putString("timeStamp", "1700000000").commit();
		// topic 104 (闲聊灌水) has a picture and a video
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Topic.class).putExtra("id", "104")
				.putExtra("title", "大家好，我是新来的").putExtra("section_id", "13");
		Topic topic = Robolectric.buildActivity(Topic.class, intent).setup().get();
		ListView posts = (ListView) topic.findViewById(R.id.listView);
		// until the topic loads, that row may be the list's footer
		Wait.until(() -> threadRow(posts) != null && threadRow(posts).findViewById(R.id.iv_play_video) != null
				&& threadRow(posts).findViewById(R.id.iv_play_video).getVisibility() == View.VISIBLE);
		threadRow(posts).findViewById(R.id.iv_play_video).performClick();
		Intent play = nextStarted();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("url");
		// The play page's address carries the video as mp4 and the topic's picture as image,
		// unescaped.
		assertEquals("http://bbsapi.community.example/api/appPage/play/"
				+ "?mp4=http://playapi.appvendor.example/video/301/jiewu_01.mp4"
				+ "&image=http://bbsapi.community.example/images/topic_104.png", url);

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		WebView web = (WebView) video.findViewById(R.id.videoView1);
		// The shadow's last loaded URL shows the WebView was pointed at that address; the page
		// fetched through bytes must hold a video tag for the same mp4.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(new String(bytes(url), StandardCharsets.UTF_8)
				.contains("<video controls src=\"http://playapi.appvendor.example/video/301/jiewu_01.mp4\""));

		// the page's player asks for full screen, then Back leaves it
		FrameLayout screen = (FrameLayout) video.findViewById(R.id.fullscreen_container);
		View player = new View(video);
		boolean[] hidden = { false };
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Calling onShowCustomView directly acts out the page's request; the callback sets
		// hidden[0], so the test can see when the activity hands the view back.
		chrome.onShowCustomView(player, () -> hidden[0] = true);
		// The player takes the WebView's place in the container: it is child 0 and the WebView is
		// no longer a child.
		assertSame(player, screen.getChildAt(0));
		assertEquals(-1, screen.indexOfChild(web));
		// Back while in full screen must call the callback, put the WebView back at index 0 and
		// keep the activity open instead of finishing it.
		video.onBackPressed();
		assertTrue(hidden[0]);
		assertSame(web, screen.getChildAt(0));
		assertFalse(video.isFinishing());
	}

	/** The topic's own post, the list's first row after its header, when shown. */
	private static View threadRow(ListView posts) {
		// Subtracting the first visible position turns adapter position headerCount into a child
		// index; when that row is off screen the index is negative or past the end and getChildAt
		// gives null.
		return posts.getChildAt(posts.getHeaderViewsCount() - posts.getFirstVisiblePosition());
	}
}

/*
 * Tests each home tab screen on its own against StandInServer's seeded data, signed in as user 1.
 * The tests start a screen, wait for rows to bind, click rows or buttons, and check the Intent
 * that the screen started: its class and its id or uid extras. Several tests bind one row's data
 * into a view first bound for another row, to show that no name or click target carries over. The
 * helpers rows and names read adapter items between the list's header and footer views. Location
 * set for the Third tests is static, so tearDown clears it.
 */
package com.example.community;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.community.section.MyCreateSection;
import com.community.widget.ViewFlow;
import com.community.wode.ApplyList;
import com.community.wode.Setting;
import com.raldador.community.MainTab;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community's tabs, each on its own: First, Second, Third, Forth and More. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.signIn("1", "Alice");
	}

	@After
	public void tearDown() {
		// Third's tests set a static location that would otherwise leak into the next test.
		LocationClient.resetLocation();
	}

	private static void waitForRow(ViewGroup list, String text) {
		// Polls until a shown row carries the text, since rows bind after the server answers.
		Wait.until(() -> Steps.shownRow(list, text) != null);
	}

	private static String startedScreen() {
		return Steps.nextStarted().getComponent().getClassName();
	}

	/** The list's own rows (its adapter's items without the pull header and the more footer). */
	private static List<Map> rows(ListView list) {
		List<Map> rows = new ArrayList<Map>();
		// Positions run from the first item after the headers up to the first footer. With 1
		// header, 22 items and 1 footer (getCount 24), positions 1 to 22 are read.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			rows.add((Map) list.getItemAtPosition(i));
		}
		return rows;
	}

	/** The "name" of each row, null for rows without one (First's footer). */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (Map row : rows(list)) {
			names.add((String) row.get("name"));
		}
		return names;
	}

	// ---- First -------------------------------------------------------------------------------

	@Test
	public void firstShowsBannersAndFavouriteSectionsThatOpenTheirScreens() {
		First first = Steps.start(First.class, new Intent());
		ListView list = (ListView) first.findViewById(R.id.list_view);
		waitForRow(list, "舞蹈学习");
		// Three favourite sections, then the footer row, whose item has no "name", last.
		assertEquals(Arrays.asList("摄影交流", "舞蹈学习", "闲聊灌水", null), names(list));

		ViewFlow banners = (ViewFlow) first.findViewById(R.id.banner_flow);
		// The first banner opens topic 101 and the second a web link through ACTION_VIEW, so both
		// kinds of banner target are covered.
		Wait.until(() -> banners.getSelectedView() != null);
		banners.getSelectedView().performClick();
		Intent topic = Steps.nextStarted();
		assertEquals(Topic.class.getName(), topic.getComponent().getClassName());
		assertEquals("101", topic.getStringExtra("id"));
		banners.setSelection(1);
		banners.getSelectedView().performClick();
		Intent link = Steps.nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://community.example/", link.getDataString());

		Steps.shownRow(list, "舞蹈学习").performClick();
		Intent section = Steps.nextStarted();
		assertEquals(Subject_list.class.getName(), section.getComponent().getClassName());
		assertEquals("12", section.getStringExtra("id"));
		// The footer row is bound only once scrolled into view, so scroll before waiting for its
		// text.
		Steps.scrollToEnd(list);
		waitForRow(list, "全部版块");
		Steps.withText(list, "全部版块").performClick();
		Intent all = Steps.nextStarted();
		assertEquals(AllSection.class.getName(), all.getComponent().getClassName());
		assertEquals("1", all.getStringExtra("uid"));
	}

	@Test
	public void firstLoadsMoreSectionsBeforeItsFooterAndRefreshesToPageOne() throws Exception {
		// 21 extra favourites push the user past one 20-row page. The expected order is then read
		// back from the server rather than assumed.
		for (int i = 1; i <= 21; i++) {
			Steps.server("setUserForum", "uid=1&fname=S" + i);
		}
		JSONArray all = Steps.server("getUsersFavoriteForumList", "uid=1&pageindex=0&pagesize=100")
				.getJSONArray("list");
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < all.length(); i++) {
			expected.add(all.getJSONObject(i).getString("name"));
		}
		int count = expected.size();
		assertTrue(count > 20);

		First first = Steps.start(First.class, new Intent());
		ListView list = (ListView) first.findViewById(R.id.list_view);
		// The first page is 20 sections plus the footer row, 21 rows.
		Wait.until(() -> rows(list).size() == 21);
		Steps.scrollToEnd(list);
		waitForRow(list, "查看更多");
		Steps.withText(list, "查看更多").performClick();
		// After "more", every section plus the footer: count + 1 rows.
		Wait.until(() -> rows(list).size() == count + 1);
		assertNull(SectionTesting.moreFooter(list)); // that page was short: no more to load
		// the footer row (no name) stays last, the new page follows the first in the server's order
		expected.add(null);
		assertEquals(expected, names(list));

		// Back to the top so the first row is shown before the pull; pullDown then reloads page
		// one.
		list.setSelection(0);
		waitForRow(list, expected.get(0));
		Steps.pullDown(list);
		// Refreshing drops the second page: 20 sections plus the footer again, in the server's
		// order.
		Wait.until(() -> rows(list).size() == 21);
		assertEquals(expected.subList(0, 20), names(list).subList(0, 20));
	}

	// ---- Second ------------------------------------------------------------------------------

	@Test
	public void secondShowsLettersNoticesAndRepliesAndALetterOpensTheConversation() {
		Second second = Steps.start(Second.class, new Intent());
		ListView list = (ListView) second.findViewById(R.id.second_list);
		// The letters tab is the one shown at start; the other tabs are each loaded on click.
		waitForRow(list, "请问怎么加入舞蹈版块？");
		second.findViewById(R.id.second_notice_tab).performClick();
		waitForRow(list, "欢迎来到社区");
		second.findViewById(R.id.second_follow_tab).performClick();
		waitForRow(list, "建议先买一支定焦头。");

		second.findViewById(R.id.second_message_tab).performClick();
		waitForRow(list, "请问怎么加入舞蹈版块？");
		// The click target is the row's unread panel, not the row. It opens the conversation from
		// user 1 to user 3.
		Steps.shownRow(list, "Carol").findViewById(R.id.unreadPanle).performClick();
		Intent letter = Steps.nextStarted();
		assertEquals(SendSecretSms.class.getName(), letter.getComponent().getClassName());
		assertEquals("1", letter.getStringExtra("f_uid"));
		assertEquals("3", letter.getStringExtra("t_uid"));
		assertEquals("Carol", letter.getStringExtra("nickname"));
	}

	@Test
	public void secondRefreshesOnTheUnreadCountBroadcast() throws Exception {
		Second second = Steps.start(Second.class, new Intent());
		ListView list = (ListView) second.findViewById(R.id.second_list);
		waitForRow(list, "Carol");
		// A new letter from user 4, then the unread refresh. The list must reload for the new
		// sender's row to appear.
		Steps.server("sendUserMessage", "f_uid=4&t_uid=1&content=hello");
		MainTab.refreshUnreadCount(true, RuntimeEnvironment.getApplication());
		waitForRow(list, "Dave");
		// Each tab title carries its own count: letters 2, notices 1, replies 2.
		assertEquals(Arrays.asList("私信(2)", "通知(1)", "回复(2)"), Arrays.asList(
				Steps.texts(second.findViewById(R.id.second_message_tab)).get(0),
				Steps.texts(second.findViewById(R.id.second_notice_tab)).get(0),
				Steps.texts(second.findViewById(R.id.second_follow_tab)).get(0)));
	}

	@Test
	public void aFollowRowQuotesTheQuotedReply() {
		Second second = Steps.start(Second.class, new Intent());
		ListView list = (ListView) second.findViewById(R.id.second_list);
		waitForRow(list, "Carol");
		second.findViewById(R.id.second_follow_tab).performClick();
		waitForRow(list, "同意楼上");
		assertEquals("建议先买一支定焦头。", Steps.text(Steps.shownRow(list, "同意楼上"), R.id.follow_quote_content));
	}

	@Test
	public void noticesWithoutAUserShowNoNameOrTargetOfARecycledRow() {
		// As user 2: a follow from user 3 and a password request put notices of different kinds in
		// the list.
		Steps.signIn("2", "Bob");
		Steps.server("setUserAttention", "uid=3&a_uid=2&type=1");
		Steps.server("setUserPass2", "username=bob@example.com");
		Second second = Steps.start(Second.class, new Intent());
		ListView list = (ListView) second.findViewById(R.id.second_list);
		waitForRow(list, "Alice");
		second.findViewById(R.id.second_notice_tab).performClick();
		waitForRow(list, "Carol 关注了你");
		// Carol's follow row has a name and a target. Binding the other notices into its view
		// checks that neither carries over.
		int carol = list.getPositionForView(Steps.rowWithText(list, "Carol 关注了你"));
		// the welcome push (push_type 0) and the password notice (no push_type) in Carol's row
		for (String title : Arrays.asList("欢迎来到社区", "密码找回申请")) {
			// Steps.rebound is given a view first bound for Carol's row.
			View row = Steps.rebound(list, title, list.getAdapter().getView(carol, null, list));
			row.performClick();
			// No screen may start, and Carol's name must be gone from the recycled view.
			assertEquals(null, shadowOf(Steps.app()).peekNextStartedActivity());
			assertFalse(Steps.shows(row, "Carol"));
		}
	}

	// ---- Third -------------------------------------------------------------------------------

	@Test
	public void thirdListsNearbyUsersWithTheirDistanceAndATapOpensTheProfile() throws Exception {
		// at Carol's place (latitude 23.13, longitude 113.26)
		LocationClient.setLocation("广东省", "广州市", 23.13, 113.26);
		Third third = Steps.start(Third.class, new Intent());
		ListView list = (ListView) third.findViewById(R.id.topic_list);
		waitForRow(list, "Carol");
		// Carol at the same spot shows "<100米", and Bob, farther off, shows ">1000米".
		assertTrue(Steps.texts(Steps.shownRow(list, "Carol")).contains("<100米"));
		assertTrue(Steps.texts(Steps.shownRow(list, "Bob")).contains(">1000米"));
		// the server stored j = longitude, w = latitude: Bob sees Alice there
		JSONArray seenByBob = Steps.server("nearbyUser", "uid=2").getJSONArray("list");
		for (int i = 0; i < seenByBob.length(); i++) {
			JSONObject user = seenByBob.getJSONObject(i);
			if (user.getString("uid").equals("1")) {
				// A tolerance of 1e-9 allows for the double round trip through the server's
				// strings.
				assertEquals(113.26, Double.parseDouble(user.getString("j")), 1e-9);
				assertEquals(23.13, Double.parseDouble(user.getString("w")), 1e-9);
			}
		}

		View carol = Steps.shownRow(list, "Carol");
		// An item click on Carol's row with id 0 opens her profile, uid 3.
		list.performItemClick(carol, list.getPositionForView(carol), 0);
		Intent profile = Steps.nextStarted();
		assertEquals(GeRenZhuYe.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("uid"));
	}

	@Test
	public void thirdEndsLoadingMoreAtAShortLastPage() {
		Steps.newUsers(23); // Bob, Carol and these are near
		LocationClient.setLocation("广东省", "广州市", 23.13, 113.26);
		// 25 near users in all: Bob, Carol and the 23 new ones.
		SectionTesting.lastPage(Steps.start(Third.class, new Intent()).findViewById(R.id.topic_list), 25);
	}

	// ---- Forth -------------------------------------------------------------------------------

	@Test
	public void forthListsRecommendedTopicsAndATapOpensTheTopic() {
		Forth forth = Steps.start(Forth.class, new Intent());
		ListView list = (ListView) forth.findViewById(R.id.forthList);
		waitForRow(list, "街舞入门课程推荐");
		// The first row after the headers is a date line whose time reads like 2024-01-31 (four,
		// two and two digits).
		View dateRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(Steps.text(dateRow, R.id.item_time).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(Steps.shownRow(list, "第一次用单反，求建议") != null);
		Steps.shownRow(list, "街舞入门课程推荐").performClick();
		Intent topic = Steps.nextStarted();
		assertEquals(Topic.class.getName(), topic.getComponent().getClassName());
		assertEquals("103", topic.getStringExtra("id"));
	}

	@Test
	public void forthDateLineInARecycledTopicRowOpensNothing() {
		Forth forth = Steps.start(Forth.class, new Intent());
		ListView list = (ListView) forth.findViewById(R.id.forthList);
		waitForRow(list, "街舞入门课程推荐");
		// Binding the date line into a view first bound for a topic row checks that the topic's
		// click listener does not survive in it.
		list.getAdapter().getView(list.getHeaderViewsCount(), Steps.shownRow(list, "街舞入门课程推荐"), list).performClick();
		assertEquals(null, shadowOf(Steps.app()).peekNextStartedActivity());
	}

	// ---- More --------------------------------------------------------------------------------

	@Test
	public void moreOpensEachOfItsScreens() {
		More more = Steps.start(More.class, new Intent());
		// views[i] opens screens[i]. Only the profile and the created-sections screen carry uid 1.
		int[] views = { R.id.more_settings_button, R.id.more_userinfo_button, R.id.search_input,
				R.id.more_blacklist_button, R.id.more_homepage_button, R.id.more_createsec_button,
				R.id.more_applysec_button };
		Class<?>[] screens = { Setting.class, UserInfo.class, SearchActivity.class, BlackList.class,
				GeRenZhuYe.class, MyCreateSection.class, ApplyList.class };
		for (int i = 0; i < views.length; i++) {
			more.findViewById(views[i]).performClick();
			Intent next = Steps.nextStarted();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == GeRenZhuYe.class || screens[i] == MyCreateSection.class) {
				assertEquals("1", next.getStringExtra("uid"));
			}
		}
		// Starting each screen leaves More open.
		assertFalse(more.isFinishing());
	}
}

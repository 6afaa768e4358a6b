/*
 * Exercises the user profile screen GeRenZhuYe and the blacklist screen against StandInServer,
 * checking both what the screens show and what the server stores afterwards. Every test starts
 * from a reset server and a signed-in user whose id is 1, which is why server queries pass uid=1
 * or uuid=1 to read follow, blacklist and ban state as that user sees it. profile builds the
 * activity fully and waits for its loading overlay to hide, so each test sees loaded data before
 * it clicks anything; startedBy pairs a click with the intent it started. State is changed through
 * the screen and then verified with direct server calls. One test skips loading altogether to
 * cover the failed-load path.
 */
package com.example.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.community.management.Block_user;
import com.community.wode.AllReply;
import com.community.wode.AllTopic;
import com.community.wode.FansList;
import com.community.wode.MemberList;
import com.community.wode.MySection;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.rowWithText;
import static com.example.community.Steps.server;
import static com.example.community.Steps.startedClass;
import static com.example.community.Steps.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile (GeRenZhuYe): its data, tiles, follow, blacklist, ban and unban; the blacklist screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
	}

	private static GeRenZhuYe profile(String uid) {
		Intent intent = new Intent(Steps.app(), GeRenZhuYe.class).putExtra("uid", uid);
		// setup takes the activity through create, start and resume, which sends the request for
		// the user's data.
		GeRenZhuYe profile = Robolectric.buildActivity(GeRenZhuYe.class, intent).setup().get();
		// A hidden loading overlay is the screen's sign that the user data has arrived and the
		// views are filled.
		Wait.until(() -> profile.loadingLayout.getVisibility() == View.GONE);
		return profile;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Used for plain starts; the ban test launches its screen for result and reads that intent
	 * with getNextStartedActivityForResult instead.
	 */
	private static Intent startedBy(View view) {
		view.performClick();
		return nextStarted();
	}

	@Test
	public void profileShowsTheUsersInfoAndRecentTopicsAndReplies() {
		GeRenZhuYe profile = profile("2");
		assertEquals("Bob", text(profile, R.id.nickname));
		assertEquals("街舞老师", text(profile, R.id.tag));
		assertEquals("3", text(profile, R.id.leave));
		// Points are shown inside parentheses, so 480 appears as "(480)".
		assertEquals("(480)", text(profile, R.id.integral));
		assertEquals("上海上海", text(profile, R.id.location));
		assertEquals("3", text(profile, R.id.forumCount));
		assertEquals("1", text(profile, R.id.attentionCount));
		assertEquals("1", text(profile, R.id.fansCount));
		assertEquals("1", text(profile, R.id.favoriteCount));
		assertEquals("2", text(profile, R.id.postsCount));

		ViewGroup topics = (ViewGroup) profile.findViewById(R.id.userInfoLayout);
		// A topic row in userInfoLayout opens the Topic screen with that topic's id, here 103.
		Intent topic = startedBy(rowWithText(topics, "街舞入门课程推荐"));
		assertEquals(Topic.class.getName(), startedClass(topic));
		assertEquals("103", topic.getStringExtra("id"));
		// Tapping a row's picture opens the row's section rather than the topic, so section id 11
		// comes out instead of a topic id.
		Intent section = startedBy(rowWithText(topics, "周末去拍日落").findViewById(R.id.item_picture));
		assertEquals(Subject_list.class.getName(), startedClass(section));
		assertEquals("11", section.getStringExtra("id"));

		ViewGroup replies = (ViewGroup) profile.findViewById(R.id.statsLayout);
		// A reply row opens its topic at the reply's floor, here floor 1 of topic 101; 0 is only
		// the default used if the extra is missing.
		Intent reply = startedBy(rowWithText(replies, "建议先买一支定焦头。"));
		assertEquals(Topic.class.getName(), startedClass(reply));
		assertEquals("101", reply.getStringExtra("id"));
		assertEquals(1, reply.getIntExtra("floor", 0));
	}

	@Test
	public void tilesSendButtonAndAvatarOpenTheirScreens() {
		GeRenZhuYe profile = profile("2");
		// Each pair is a tile id and the screen it must open; every tile passes the viewed user's
		// uid 2, not the signed-in uid.
		Object[][] tiles = { { R.id.myFavoriteLayout, ShouCang.class }, { R.id.fansLayout, FansList.class },
				{ R.id.MemberLayout, MemberList.class }, { R.id.mySectionLayout, MySection.class },
				{ R.id.topicLayout, AllTopic.class }, { R.id.replyLayout, AllReply.class } };
		for (Object[] tile : tiles) {
			Intent intent = startedBy(profile.findViewById((Integer) tile[0]));
			assertEquals(((Class<?>) tile[1]).getName(), startedClass(intent));
			assertEquals("2", intent.getStringExtra("uid"));
		}

		// The message goes from the signed-in uid 1 to the viewed uid 2, with the nickname taken
		// from the loaded profile.
		Intent message = startedBy(profile.findViewById(R.id.sendButton));
		assertEquals(SendSecretSms.class.getName(), startedClass(message));
		assertEquals("1", message.getStringExtra("f_uid"));
		assertEquals("2", message.getStringExtra("t_uid"));
		assertEquals("0", message.getStringExtra("sendType"));
		assertEquals("Bob", message.getStringExtra("nickname"));

		Intent zoom = startedBy(profile.findViewById(R.id.avatarView));
		assertEquals(ZoomImageViewActivity.class.getName(), startedClass(zoom));
		// The zoom screen is also built from this intent, to confirm that it really loads a
		// drawable from the avatar URL.
		assertTrue(zoom.getStringExtra("imageurl").endsWith(".png"));
		ZoomImageViewActivity big = Robolectric.buildActivity(ZoomImageViewActivity.class, zoom).setup().get();
		Wait.until(() -> big.zoomView.getDrawable() != null);
	}

	@Test
	public void followAndUnfollowChangeTheServersFollowState() {
		// uid 3 is not followed at the start, so the follow button is the one shown.
		GeRenZhuYe profile = profile("3");
		assertTrue(shown(profile, R.id.followButton));

		assertEquals("关注成功", toastAfterClick(profile.findViewById(R.id.followButton)));
		assertTrue(shown(profile, R.id.unfollowButton));
		// attention is the server's follow flag as seen by uuid 1: 1 after following and 0 after
		// unfollowing.
		assertEquals("1", server("getUserInfo", "uid=3&uuid=1").optString("attention"));

		assertEquals("取消关注成功", toastAfterClick(profile.findViewById(R.id.unfollowButton)));
		assertTrue(shown(profile, R.id.followButton));
		assertEquals("0", server("getUserInfo", "uid=3&uuid=1").optString("attention"));
	}

	@Test
	public void menuPanelBlacklistsTheUserAndTheRemoveButtonTakesThemOff() {
		GeRenZhuYe profile = profile("3");
		profile.findViewById(R.id.menuButton).performClick();
		assertTrue(shown(profile, R.id.menuPanel));

		assertEquals("加入黑名单成功", toastAfterClick(profile.findViewById(R.id.blacklistButton)));
		assertTrue(shown(profile, R.id.removeBlacklistButton));
		// Once the user is blacklisted the follow button is hidden, so they cannot be followed
		// from this screen.
		assertEquals(View.GONE, profile.findViewById(R.id.followButton).getVisibility());
		JSONArray blacklist = server("getUserBlacklist", "uid=1").optJSONArray("list");
		assertEquals(1, blacklist.length());
		// The list holds exactly one entry, uid 3, so no blacklist state is left over from an
		// earlier test.
		assertEquals("3", blacklist.optJSONObject(0).optString("uid"));

		assertEquals("从黑名单中移除成功", toastAfterClick(profile.findViewById(R.id.removeBlacklistButton)));
		assertTrue(shown(profile, R.id.followButton));
		assertEquals(0, server("getUserBlacklist", "uid=1").optJSONArray("list").length());
	}

	@Test
	public void blacklistAndItsRemovalWorkWhenTheUsersInfoFailedToLoad() {
		Intent intent = new Intent(Steps.app(), GeRenZhuYe.class).putExtra("uid", "3");
		// create is called without setup, so the profile request is sent but the screen never
		// resumes; cancelAll with a filter that is always true drops that request so no response
		// can arrive later.
		GeRenZhuYe profile = Robolectric.buildActivity(GeRenZhuYe.class, intent).create().get();
		profile.requestQueue.cancelAll(request -> true);
		// onResult(null, false) hands the screen a failed load directly; the blacklist buttons
		// must still work with no user data loaded.
		profile.onResult(null, false);
		assertEquals("加入黑名单成功", toastAfterClick(profile.findViewById(R.id.blacklistButton)));
		assertEquals("从黑名单中移除成功", toastAfterClick(profile.findViewById(R.id.removeBlacklistButton)));
		assertTrue(shown(profile, R.id.followButton));
	}

	@Test
	public void blacklistScreenListsBlacklistedUsersAndOpensTheirProfile() {
		Steps.logIn("bob@example.com", "bob123");
		BlackList screen = Robolectric.buildActivity(BlackList.class).setup().get();
		// The blacklist for this user contains a row named Dave, and tapping it must open that
		// user's profile.
		Steps.clickRow((ListView) screen.findViewById(R.id.list_view), "Dave");
		Intent intent = nextStarted();
		assertEquals(GeRenZhuYe.class.getName(), startedClass(intent));
		assertEquals("4", intent.getStringExtra("uid"));
	}

	@Test
	public void aShortLastPageOfTheBlacklistEndsLoadingMore() {
		// Twenty-five new users are blacklisted by uid 1, more than one page's worth, so the list
		// has to load in pages.
		for (String id : Steps.newUsers(25)) {
			server("setUserBlacklist", "type=1&uid=1&blackUid=" + id);
		}
		// The intent has no extras; the list shown is the signed-in user's blacklist, whose 25
		// entries were added above.
		SectionTesting.lastPage(Steps.start(BlackList.class, new Intent()).findViewById(R.id.list_view), 25);
	}

	@Test
	public void avatarLongPressBansTheUserAndTheActionButtonLiftsTheBan() {
		GeRenZhuYe profile = profile("3");
		// A long press on the avatar starts Block_user for result, passing the viewed uid as uuid.
		profile.findViewById(R.id.avatarView).performLongClick();
		ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Block_user.class.getName(), startedClass(started.intent));
		assertEquals("3", started.intent.getStringExtra("uuid"));

		Block_user ban = Robolectric.buildActivity(Block_user.class, started.intent).setup().get();
		// The test waits until the reasons have loaded into the spinner before submitting.
		Wait.until(() -> ((Spinner) ban.findViewById(R.id.reason_spinner)).getCount() > 0);
		ban.findViewById(R.id.submit).performClick();
		Wait.until(ban::isFinishing);
		// status 0 on the server marks the user as banned; it returns to 1 once the ban is lifted.
		assertEquals("0", server("getUserInfo", "uid=3&uuid=1").optString("status"));
		// The ban screen's result code and intent are passed back by hand, since Robolectric does
		// not deliver them; the profile then shows the action button and hides follow and send.
		shadowOf(profile).receiveResult(started.intent, shadowOf(ban).getResultCode(),
				shadowOf(ban).getResultIntent());
		assertTrue(shown(profile, R.id.actionButton));
		assertEquals(View.GONE, profile.findViewById(R.id.followButton).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.sendButton).getVisibility());

		assertEquals("解封成功", toastAfterClick(profile.findViewById(R.id.actionButton)));
		assertEquals(View.GONE, profile.findViewById(R.id.actionButton).getVisibility());
		assertTrue(shown(profile, R.id.followButton));
		assertEquals("1", server("getUserInfo", "uid=3&uuid=1").optString("status"));
	}
}

/*
 * Opens FansList and MemberList for a uid and checks each row against StandInServer's follow data.
 * tapRowOpensProfile taps a row by its nickname and reads the next started intent, which must be
 * GeRenZhuYe with that user's uid. Since nextStarted hands out intents in order, consecutive calls
 * each check their own tap. setUserAttention with type=1 links uid and a_uid, and the paging tests
 * add those links before the list is opened.
 */
package com.community.wode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.community.GeRenZhuYe;
import com.example.community.R;
import com.example.community.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.example.community.SectionTesting.lastPage;
import static com.example.community.Steps.newUsers;
import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.server;
import static com.example.community.Steps.startedClass;
import static org.junit.Assert.assertEquals;

/** A user's fans (FansList) and the users they follow (MemberList), each row opening a profile. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
	}

	private static void tapRowOpensProfile(Activity screen, String nickname, String uid) {
		Steps.clickRow((ListView) screen.findViewById(R.id.list_view), nickname);
		Intent intent = nextStarted();
		assertEquals(GeRenZhuYe.class.getName(), startedClass(intent));
		assertEquals(uid, intent.getStringExtra("uid"));
	}

	@Test
	public void fansListShowsWhoFollowsTheUser() {
		// carol (3) and dave (4) follow alice (1)
		FansList fans = Steps.start(FansList.class, new Intent().putExtra("uid", "1"));
		tapRowOpensProfile(fans, "Carol", "3");
		tapRowOpensProfile(fans, "Dave", "4");
	}

	@Test
	public void aFanWithoutANumericBirthdayShowsNoneInARecycledRow() {
		// Dave gets a birthday in date form rather than as a number.
		Steps.server("setUserInfo", "uid=4&birthday=1990-01-01");
		ListView list = (ListView) Steps.start(FansList.class, new Intent().putExtra("uid", "1")).findViewById(R.id.list_view);
		View carol = Steps.rowWithText(list, "Carol");
		// Dave is bound into the view first bound for Carol, so an empty item_location shows
		// nothing was kept from Carol's binding.
		View dave = Steps.rebound(list, "Dave", carol);
		assertEquals("", Steps.text(dave, R.id.item_location));
	}

	@Test
	public void memberListShowsWhomTheUserFollows() {
		// carol (3) follows only alice (1)
		MemberList following = Steps.start(MemberList.class, new Intent().putExtra("uid", "3"));
		tapRowOpensProfile(following, "Alice", "1");
	}

	@Test
	public void aShortLastPageOfFansEndsLoadingMore() {
		// Each new user becomes a fan of alice: they are the uid and she is the a_uid.
		for (String id : newUsers(22)) {
			server("setUserAttention", "type=1&a_uid=1&uid=" + id);
		}
		lastPage(Steps.start(FansList.class, new Intent().putExtra("uid", "1")).findViewById(R.id.list_view), 25);
	}

	@Test
	public void aShortLastPageOfFollowedUsersEndsLoadingMore() {
		for (String id : newUsers(24)) {
			// Here the roles are reversed, so alice follows each new user.
			server("setUserAttention", "type=1&uid=1&a_uid=" + id);
		}
		lastPage(Steps.start(MemberList.class, new Intent().putExtra("uid", "1")).findViewById(R.id.list_view), 25);
	}
}

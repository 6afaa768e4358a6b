/*
 * Drives Home_page against the server with a user signed in through Steps, or with an empty id and
 * name, waiting for the group list to fill before clicking a row. Opening a group is judged by
 * what it leaves behind: the loading layout shown at once, an accredit saved in default
 * preferences, a VideoGroup intent with group id and title, and the layout hidden again. With no
 * signed-in user, the server's refusal text arrives as a toast and nothing starts.
 */
package com.raldador.community;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.community.Steps;
import com.example.community.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home_page: the video groups, the accredit asked before a group opens, the way to the community. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
	}

	/**
	 * Waits for the second of the two seeded groups, by which point the list the tests read is
	 * filled.
	 */
	private static Home_page showGroups() {
		Home_page home = Robolectric.buildActivity(Home_page.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.group_list);
		Wait.until(() -> Steps.shownRow(list, "摄影") != null);
		return home;
	}

	/**
	 * performItemClick takes both the row view and its adapter position; the loading layout must
	 * already be visible right after the click, before any reply arrives.
	 */
	private static void open(Home_page home, String group) {
		ListView list = (ListView) home.findViewById(R.id.group_list);
		View row = Steps.shownRow(list, group);
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals(View.VISIBLE, home.findViewById(R.id.loadingLayout).getVisibility());
	}

	@Test
	public void openingAGroupSavesItsAccreditAndOpensVideoGroup() {
		Steps.signIn("1", "Alice");
		Home_page home = showGroups();
		assertEquals(java.util.Arrays.asList("舞蹈", "摄影"),
				Steps.texts(home.findViewById(R.id.group_list)));
		open(home, "舞蹈");
		Intent group = Steps.nextStarted();
		assertEquals(VideoGroup.class.getName(), group.getComponent().getClassName());
		assertEquals("1", group.getStringExtra("group_id"));
		assertEquals("舞蹈", group.getStringExtra("title"));
		assertFalse(Steps.defaults().getString("accredit1", "").isEmpty());
		// The test ends only once the loading layout hides again, so the group request has
		// finished before the next test resets the server.
		Wait.until(() -> home.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
	}

	@Test
	public void refusedAccreditShowsTheServersMessageAndStays() {
		Steps.signIn("", "");
		Home_page home = showGroups();
		// Clears toasts from earlier tests, so the wait below reacts only to this click.
		ShadowToast.reset();
		open(home, "摄影");
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> home.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
		// Checked after the loading layout hides, so a start that came late, after the refusal,
		// would still be caught.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void communityButtonOpensMainTab() {
		Steps.signIn("1", "Alice");
		Home_page home = Robolectric.buildActivity(Home_page.class).setup().get();
		home.findViewById(R.id.community_button).performClick();
		assertEquals(MainTab.class.getName(), Steps.nextStarted().getComponent().getClassName());
	}
}

/*
 * Runs UserInfo under Robolectric after a login through Steps, then checks what the screen shows
 * and what its taps start. The first test compares the profile fields with fixed values and with
 * the server's own getUserInfo answer, so the location line must be province followed directly by
 * city. The second builds MainTab before UserInfo so that logging out can be seen to close both.
 */
package com.example.community;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.community.wode.Change_password;
import com.community.wode.Settings_my_information;
import com.raldador.community.MainTab;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandInServer;

import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One's own account (UserInfo): the saved profile, its buttons and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	/**
	 * The server is started and reset before logIn, so the login and both tests work on freshly
	 * seeded data rather than on what an earlier test changed.
	 */
	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
	}

	/**
	 * Reads a view's text by id; a ClassCastException here means the id names a view that is not a
	 * TextView.
	 */
	private static String text(UserInfo info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheSavedProfileAndOpensPasswordAndProfileEditing() {
		UserInfo info = Robolectric.buildActivity(UserInfo.class).setup().get();
		assertEquals("Alice", text(info, R.id.activity_info_nickname));
		assertEquals("爱拍照的程序员", text(info, R.id.activity_info_username));
		JSONObject saved = Steps.server("getUserInfo", "uid=1");
		assertEquals(saved.optString("province") + saved.optString("city"), text(info, R.id.activity_info_location));
		assertEquals("女", text(info, R.id.activity_info_sex));
		// The constant is in seconds and is multiplied by 1000 because Date takes milliseconds; it
		// is formatted here in the host's default time zone, so the expected text follows the
		// host.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(631152000L * 1000)),
				text(info, R.id.activity_info_birthday));

		// Each click is followed by its own nextStarted, so the two started intents are taken in
		// order and the second check never sees the first.
		info.findViewById(R.id.layout_change_password).performClick();
		assertEquals(Change_password.class.getName(), startedClass(nextStarted()));
		info.findViewById(R.id.activity_info_memo).performClick();
		assertEquals(Settings_my_information.class.getName(), startedClass(nextStarted()));
	}

	@Test
	public void loggingOutClosesTheHomeTabsAndOpensLogin() {
		// A current checkVersionTime keeps MainTab from offering an update at start, as
		// MainTabTest's same-day decline test shows, so only the logout is under test.
		PreferenceManager.getDefaultSharedPreferences(Steps.app()).edit()
				.putLong("checkVersionTime", System.currentTimeMillis()).commit();
		MainTab home = Robolectric.buildActivity(MainTab.class).setup().get();
		UserInfo info = Robolectric.buildActivity(UserInfo.class).setup().get();

		info.findViewById(R.id.activity_info_logout).performClick();
		assertTrue(info.isFinishing());
		assertFalse(Steps.user().getBoolean("isNeedAutoLogin", true));
		Intent login = nextStarted();
		assertEquals(Login.class.getName(), startedClass(login));
		// FLAG_ACTIVITY_CLEAR_TASK is one bit among other flags, so it is tested with a mask
		// rather than by equality.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// MainTab was built before UserInfo, so its finishing shows the logout reaches an activity
		// other than the one clicked.
		assertTrue(home.isFinishing());
	}
}

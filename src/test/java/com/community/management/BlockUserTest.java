/*
 * Opens Block_user for user id 3, waits for the reason spinner to fill from the server, then picks
 * a reason and a duration by position and submits. It then checks the result intent and the user
 * record the server keeps. Duration position 7 is one month and position 8 is permanent. A timed
 * ban stores status 0, and a permanent ban stores status -1 with an end time more than 99 years
 * ahead. Each test starts and resets the server, so user 3 begins with status 1.
 */
package com.community.management;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.example.community.R;
import com.example.community.Steps;
import com.example.community.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.example.community.Steps.server;
import static com.example.community.Steps.storedUser;
import static com.example.community.Steps.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banning a user (Block_user): the reasons, the durations and the ban the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class BlockUserTest {
	/**
	 * One day in seconds, 86400, as a long so that products with it are computed in long.
	 */
	private static final long DAY = 24 * 60 * 60;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
	}

	/** Opens the ban screen for carol (id 3) with its reasons loaded, picks a reason and a duration. */
	private static Block_user banCarol(int reason, int duration) {
		Intent intent = new Intent(Steps.app(), Block_user.class).putExtra("uuid", "3");
		Block_user ban = Robolectric.buildActivity(Block_user.class, intent).setup().get();
		Spinner reasons = (Spinner) ban.findViewById(R.id.reason_spinner);
		// The selections below only apply once the reasons have arrived; before that the spinner
		// is empty.
		Wait.until(() -> reasons.getCount() > 0);
		reasons.setSelection(reason);
		((Spinner) ban.findViewById(R.id.duration_spinner)).setSelection(duration);
		return ban;
	}

	private static long now() {
		// Returns seconds, the unit in which endTime is stored.
		return System.currentTimeMillis() / 1000;
	}

	@Test
	public void reasonsComeFromTheServerAndAOneMonthBanLastsThirtyDays() {
		Steps.logIn("alice@example.com", "alice123");
		Block_user ban = banCarol(1, 7);
		Spinner reasons = (Spinner) ban.findViewById(R.id.reason_spinner);
		assertEquals(4, reasons.getCount());
		assertEquals("灌水", reasons.getSelectedItem().toString());

		assertEquals("封号成功", toastAfterClick(ban.findViewById(R.id.submit)));
		assertTrue(ban.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ban).getResultCode());
		assertEquals("0", shadowOf(ban).getResultIntent().getStringExtra("status"));
		assertEquals("0", storedUser("3", "status"));
		// Adding half a day rounds to the nearest day and absorbs the seconds the test itself
		// takes: 2591990 seconds left gives (2591990 + 43200) / 86400 = 30.
		long days = (Long.parseLong(storedUser("3", "endTime")) - now() + DAY / 2) / DAY;
		assertEquals(30, days);
		// The ban also leaves user 3 a system message that carries the chosen reason.
		assertEquals("灌水", server("getUserSysMsg", "uid=3").optJSONArray("list")
				.optJSONObject(0).optString("description"));
	}

	@Test
	public void submittingWithTheReasonsNotLoadedAsksForAReason() {
		// With no connection the reasons never load, so the submit is refused locally.
		Steps.offline();
		Block_user ban = Steps.start(Block_user.class, new Intent(Steps.app(), Block_user.class).putExtra("uuid", "3"));
		assertEquals("请选择删除理由", toastAfterClick(ban.findViewById(R.id.submit)));
	}

	@Test
	public void permanentBanEndsAHundredYearsOnWithoutOverflow() {
		Steps.logIn("alice@example.com", "alice123");
		Block_user ban = banCarol(0, 8);
		assertEquals("封号成功", toastAfterClick(ban.findViewById(R.id.submit)));
		assertEquals("-1", shadowOf(ban).getResultIntent().getStringExtra("status"));
		assertEquals("-1", storedUser("3", "status"));
		// 99 * 365 is 36135 as an int; times DAY in long it gives 3122064000, past
		// Integer.MAX_VALUE of 2147483647.
		assertTrue(Long.parseLong(storedUser("3", "endTime")) > now() + 99 * 365 * DAY);
	}

	@Test
	public void aUserWhoAdministersNothingGetsTheServersRefusal() {
		Steps.logIn("dave@example.com", "dave123");
		Block_user ban = banCarol(0, 0);
		// The server refuses for lack of permission, so the screen stays open and the status is
		// untouched.
		assertEquals("没有权限", toastAfterClick(ban.findViewById(R.id.submit)));
		assertFalse(ban.isFinishing());
		assertEquals("1", storedUser("3", "status"));
	}
}

/*
 * Feeds a QQ error reply straight into the two callbacks of the QQ sign-in flow and checks what
 * reaches the share listener. setUp builds a QqShare over a Robolectric activity and records in
 * results every success flag the listener gets. It also shows the overlay so that hiding it can be
 * seen. A login error must stop the flow with no report, while a user-info error must report one
 * failure and hide the overlay.
 */
package com.community.share;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QQ sign-in (QqShare) given QQ's error replies, e.g. 100030 (the user granted not what was asked). */
@RunWith(RobolectricTestRunner.class)
public class QqSignInTest {
	private static final String ERROR = "{\"ret\":100030,\"msg\":\"permission not granted\"}";
	/**
	 * Success flags in the order the listener received them; an empty list means the listener was
	 * never called.
	 */
	private final List<Boolean> results = new ArrayList<>();
	private QqShare share;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		share = new QqShare(activity, null, new LinearLayout(activity));
		share.setShareListener((success, platform, name, uid, gender, avatar) -> results.add(success));
		// Starts visible so the second test can tell that the user-info error hid it.
		share.layout.setVisibility(View.VISIBLE);
	}

	@Test
	public void aLoginErrorAsksForNoUserInfo() throws Exception {
		new QqLoginCallback(share).onComplete(new JSONObject(ERROR));
		// Runs whatever was posted to the main looper, so a report queued by the login callback
		// would land in results before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.isEmpty());
	}

	@Test
	public void aUserInfoErrorIsReportedAsFailureAndHidesTheOverlay() throws Exception {
		new QqUserInfoCallback(share, "openid-1").onComplete(new JSONObject(ERROR));
		assertEquals(Arrays.asList(false), results);
		assertEquals(View.GONE, share.layout.getVisibility());
	}
}

/*
 * Launches SplashScreen with a launcher intent and steps Robolectric's main looper by fake time to
 * see what it does after its delay: Login when the "user" preferences hold no isNeedAutoLogin,
 * Home_page when it is true, and only finishing when the intent has no action. The shortcut test
 * launches twice and counts install-shortcut broadcasts, showing the request goes out on the first
 * start only and leads back to SplashScreen with ACTION_MAIN.
 */
package com.raldador.community;

import android.content.Intent;

import com.example.community.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/**
	 * CATEGORY_LAUNCHER makes the intent look like a start from the home screen; setup runs the
	 * activity through create and resume, so its delayed step is already queued on return.
	 */
	private ActivityController<SplashScreen> launch(String action) {
		Intent intent = new Intent(action).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SplashScreen.class, intent).setup();
	}

	@Test
	public void opensLoginAfterThreeSecondsWhenNoUserIsSaved() {
		SplashScreen splash = launch(Intent.ACTION_MAIN).get();
		// Nothing has happened after two seconds, and one more second brings the switch to Login,
		// so the delay is over 2 s and at most 3 s.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(splash.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void opensHomePageForSavedAutoLoginUser() {
		// Mode 0 is MODE_PRIVATE; this writes the flag before the splash reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putBoolean("isNeedAutoLogin", true).commit();
		SplashScreen splash = launch(Intent.ACTION_MAIN).get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home_page.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void firstStartAsksTheLauncherForAShortcutOnce() {
		launch(Intent.ACTION_MAIN);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// The second launch shares the application and its saved preferences with the first, so
		// one request in total means the second start sent none.
		launch(Intent.ACTION_MAIN);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		List<Intent> shortcuts = new ArrayList<Intent>();
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// getBroadcastIntents lists every broadcast sent during the test, so the action filter
			// keeps only shortcut requests.
			if (sent.getAction().equals("com.android.launcher.action.INSTALL_SHORTCUT")) {
				shortcuts.add(sent);
			}
		}
		assertEquals(1, shortcuts.size());
		Intent opens = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, opens.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
				shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void finishesWhenStartedWithoutAction() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent())
				.setup().get();
		// isFinishing is already true after setup, before any looper time passes, so the finish
		// happens during launch; the idle that follows shows the delayed step starts nothing.
		assertTrue(splash.isFinishing());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}

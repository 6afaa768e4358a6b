/*
 * Runs MainTab, its update check and Topic against the server, with RealTabHost shadows so the
 * TabHost really creates its child activities. Each test starts signed in, with the dialog shadow
 * reset and the sdcard folder made on the host if missing; tearDown removes the downloaded package
 * and only folders this test created. Update tests go through updateDialog, and the unread counts
 * are static fields of MainTab that outlive a test, so the test that reads them resets one first.
 */
package com.raldador.community;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.example.community.First;
import com.example.community.More;
import com.example.community.RealTabHost;
import com.example.community.Steps;
import com.example.community.Topic;
import com.example.community.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainTab: the community's tabs, the update check at start, the unread counts; Topic's way back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class,
		RealTabHost.Group.class, RealTabHost.Sandbox.class })
@SuppressWarnings("deprecation")
public class MainTabTest {

	/** Where FileDownloadRunnable saves the stand-in's update package (seed version 2.0.0). */
	private static final File APK = new File("/mnt/sdcard/raldador/community-2.0.0.apk");
	/** The device's /mnt/sdcard, when this host lacks it and the test made it. */
	private File madeSdcard;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.signIn("1", "Alice");
		ShadowAlertDialog.reset();
		// APK's grandparent is the sdcard folder; it is recorded only when this test created it,
		// so tearDown never removes a folder that already existed.
		File sdcard = APK.getParentFile().getParentFile();
		madeSdcard = !sdcard.exists() && sdcard.mkdirs() ? sdcard : null;
	}

	@After
	public void tearDown() {
		// delete() just returns false when the file is absent, so tests that never download pass
		// through; folders delete only when empty, which is why the package goes first.
		APK.delete();
		if (madeSdcard != null) {
			APK.getParentFile().delete();
			madeSdcard.delete();
		}
	}

	private static MainTab start() {
		return Robolectric.buildActivity(MainTab.class).setup().get();
	}

	private static AlertDialog updateDialog() {
		// Advances two seconds of main-looper time so any delayed start of the check has come due,
		// then waits in real time for the server's reply to raise the dialog.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否要升级？", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void tabsHoldFirstToMore() {
		MainTab main = start();
		TabHost host = main.getTabHost();
		assertEquals(Arrays.asList("首页", "消息", "附近", "推荐", "更多"),
				Steps.texts(host.getTabWidget()));
		assertTrue(main.getCurrentActivity() instanceof First);
		// Index 4 is the fifth tab, the last one listed above.
		host.getTabWidget().getChildTabViewAt(4).performClick();
		assertTrue(main.getCurrentActivity() instanceof More);
		assertTrue(Steps.texts(host.getTabContentView()).contains("设置"));
	}

	@Test
	public void newerVersionOffersTheUpdateWhichDownloadsAndInstalls() {
		start();
		AlertDialog dialog = updateDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新版本：修复若干问题。"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = Steps.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at APK's file URI, and the non-zero length below shows the
		// package was actually written there.
		assertEquals("file://" + APK.getPath(), install.getDataString());
		assertTrue(APK.length() > 0);
		// The check time is saved after accepting as well as after declining, which the decline
		// test checks.
		assertTrue(Steps.defaults().getLong("checkVersionTime", 0) > 0);
	}

	@Test
	public void versionsAreComparedPartByPart() {
		// A fresh checkVersionTime keeps the check at start from offering, so any dialog that
		// follows comes from the explicit checkVersion call.
		Steps.defaults().edit().putLong("checkVersionTime", System.currentTimeMillis()).commit();
		start().versionChecker.checkVersion("1.10.0");
		updateDialog();
	}

	@Test
	public void failedDownloadClosesItsDialogAndSaysSo() {
		MainTab main = start();
		AlertDialog offer = updateDialog();
		main.apkUrl = main.apkUrl.replace(".apk", "-gone.apk"); // the package left the server
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Steps.waitToast("下载失败，请检查网络后重试");
		// Reads the last AlertDialog shown, so the check fails if any dialog the download opened
		// is left on screen after the failure toast.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void declinedUpdateIsNotOfferedAgainTheSameDay() {
		start();
		updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the click's handler run before the saved time is read.
		ShadowLooper.idleMainLooper();
		assertTrue(Steps.defaults().getLong("checkVersionTime", 0) > 0);

		// Forgets the first offer, so a null below means the second start offered nothing.
		ShadowAlertDialog.reset();
		start();
		// Nothing should appear, so there is no condition to wait on; looper time and pause give a
		// reply the chance to arrive and show a dialog if one were sent.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		pause(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreadCountsAreFetchedOnResumeAndBroadcast() {
		// The receiver is registered before start(), so the broadcast sent after the counts are
		// fetched on resume is not missed; the counter lives in an AtomicInteger because the
		// lambda needs a final holder.
		AtomicInteger broadcasts = new AtomicInteger();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.incrementAndGet();
			}
		}, new IntentFilter("example_davidmusicupdate_unRead_count_action"));
		// -1 marks the count as not fetched in this test, since the static value carries over from
		// earlier ones.
		MainTab.unreadMessageCount = -1;
		start();
		Wait.until(() -> broadcasts.get() == 1);
		assertEquals(1, MainTab.unreadMessageCount);
		assertEquals(1, MainTab.unreadNoticeCount);
		assertEquals(2, MainTab.unreadFollowCount);

		// within a minute only a forced refresh asks again
		MainTab.unreadMessageCount = -1;
		// With the last fetch under a minute old, false skips the request; pause gives any request
		// time to land, and -1 staying put shows none was sent.
		MainTab.refreshUnreadCount(false, RuntimeEnvironment.getApplication());
		pause(500);
		assertEquals(-1, MainTab.unreadMessageCount);
		// The forced call is seen through the second broadcast, after which the count is back to
		// the server's 1.
		MainTab.refreshUnreadCount(true, RuntimeEnvironment.getApplication());
		Wait.until(() -> broadcasts.get() == 2);
		assertEquals(1, MainTab.unreadMessageCount);
	}

	@Test
	public void leftFlingOnATopicOpensMainTab() {
		Topic topic = Robolectric.buildActivity(Topic.class, new Intent().putExtra("id", "105"))
				.setup().get();
		ViewGroup list = (ViewGroup) topic.findViewById(com.example.community.R.id.listView);
		// Waits for text that only comes from the server, so the rows are laid out before any
		// position is taken from them.
		Wait.until(() -> Steps.texts(list).contains("Carol"));
		View last = list.getChildAt(list.getChildCount() - 1);
		// below the rows: the rows themselves take the touch (their long-click), the list gets the rest
		float y = (last.getBottom() + list.getHeight()) / 2f;
		long t = SystemClock.uptimeMillis();
		// DOWN at x 300, MOVE to 200 and UP at 100 within 40 ms make a quick 200 px swipe to the
		// left along one line of y.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, y, 0));
		assertEquals(MainTab.class.getName(), Steps.nextStarted().getComponent().getClassName());
		assertTrue(topic.isFinishing());
	}

	/** Lets the looper and the network threads run for a while, for things that must not happen. */
	private static void pause(long millis) {
		// nanoTime does not jump with wall-clock changes; unlike Wait.until, this loop never fails
		// and always runs the full time, 50 ms of looper time and 50 ms of sleep per round.
		long end = System.nanoTime() + millis * 1000000L;
		while (System.nanoTime() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

/*
 * Works the Setting screen against StandInServer: the image-cache size and its clearing, the
 * nearby switch, the About screen and the update check. serverVersions swaps the server's versions
 * by writing a changed copy of stubs/server/seed.json to a temp file, pointing the standin.seed
 * property at it and resetting the server. tearDown undoes this only when seed was set: it clears
 * the property, deletes the file and resets again so later tests start from the plain seed.
 * checkForUpdate taps update, checks that a ProgressDialog appears and waits until it closes,
 * after which the resulting dialog or toast can be read.
 */
package com.community.wode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.community.util.ConfirmDialog;
import com.example.community.About;
import com.example.community.R;
import com.example.community.Steps;
import com.example.community.Wait;
import com.raldador.app.update.UpdateManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import server.StandInServer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.server;
import static com.example.community.Steps.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (Setting): image cache, the "nearby" switch, About and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Temp seed file written by serverVersions; it stays null when a test uses the plain seed,
	 * which is how tearDown knows whether to restore.
	 */
	private File seed;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
	}

	@After
	public void tearDown() {
		if (seed != null) {
			System.clearProperty("standin.seed");
			seed.delete();
			StandInServer.reset();
		}
	}

	private static Setting settings() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Restarts the stand-in server's store with the seed's versions replaced. */
	private void serverVersions(JSONArray versions) throws Exception {
		// The seed is read afresh on each call, so each call changes only the versions of the
		// plain data, not those of an earlier call.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
				StandardCharsets.UTF_8));
		data.put("versions", versions);
		seed = File.createTempFile("seed", ".json");
		Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.seed", seed.getPath());
		StandInServer.reset();
	}

	/** Taps "check for updates" and waits until its progress dialog is gone. */
	private static Setting checkForUpdate() {
		Setting settings = settings();
		settings.findViewById(R.id.update_layout).performClick();
		// The progress dialog must be the latest dialog right after the tap, before any result
		// dialog replaces it.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		Wait.until(() -> !progress.isShowing());
		return settings;
	}

	@Test
	public void showsTheImageCacheSizeAndClearsItAfterConfirming() throws Exception {
		File cache = StorageUtils.getCacheDirectory(Steps.app());
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "cached_image"));
		// 5 × 1024 × 1024 bytes of zeros, so the label reads 5MB.
		out.write(new byte[5 * 1024 * 1024]);
		out.close();

		Setting settings = settings();
		// the cache also holds the network cache of the requests made so far: a few KB
		Wait.until(() -> "5MB".equals(text(settings, R.id.cache_size)));

		settings.findViewById(R.id.clear_cache_layout).performClick();
		ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否要清除所有图片缓存?", confirm.getMessageView().getText().toString());
		// Cancelling must close the dialog and leave the file in place.
		confirm.getCancelButton().performClick();
		assertFalse(confirm.isShowing());
		assertTrue(new File(cache, "cached_image").exists());

		settings.findViewById(R.id.clear_cache_layout).performClick();
		ConfirmDialog again = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("清除图片缓存成功", Steps.toastAfterClick(again.getConfirmButton()));
		// After clearing, the size is shown again, now as 0KB.
		assertEquals("0KB", text(settings, R.id.cache_size));
		assertFalse(new File(cache, "cached_image").exists());
	}

	private static boolean nearbyForBob(String uid) {
		// Asks the server, as bob (uid 2), for his nearby users and reports whether uid is among
		// them.
		JSONArray near = server("nearbyUser", "uid=2").optJSONArray("list");
		for (int i = 0; i < near.length(); i++) {
			if (uid.equals(near.optJSONObject(i).optString("uid"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void nearbySwitchHidesAndShowsTheUserToOthersNearby() {
		Setting settings = settings();
		assertTrue(nearbyForBob("1"));
		assertEquals(Arrays.asList("允许附近的人看到我", "附近"),
				Steps.texts((View) settings.findViewById(R.id.mimi_receive).getParent()));

		// Switching off saves fujin as "0" and shows the fujing_disaccept background; the server
		// then leaves alice out of bob's nearby list.
		settings.findViewById(R.id.mimi_receive).performClick();
		Wait.until(() -> "0".equals(Steps.user().getString("fujin", "")));
		assertEquals(R.drawable.fujing_disaccept,
				shadowOf(settings.findViewById(R.id.mimi_receive).getBackground()).getCreatedFromResId());
		assertFalse(nearbyForBob("1"));

		// Switching back on saves "1" and alice is nearby for bob again.
		settings.findViewById(R.id.mimi_receive).performClick();
		Wait.until(() -> "1".equals(Steps.user().getString("fujin", "")));
		assertTrue(nearbyForBob("1"));
	}

	@Test
	public void aboutShowsTheAppsNameAndVersion() {
		settings().findViewById(R.id.setting_about).performClick();
		Intent intent = nextStarted();
		assertEquals(About.class.getName(), startedClass(intent));
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals("社区", text(about, R.id.about_app_name));
		assertEquals("版本 1.0", text(about, R.id.about_version));
	}

	@Test
	public void updateCheckOffersANewerVersion() {
		checkForUpdate();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals("发现新版本，是否要升级？", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().contains("新版本：修复若干问题。"));
	}

	@Test
	public void updateCheckComparesVersionsPartByPart() {
		Setting settings = settings();
		// A version whose second part has two digits, 1.10.0, must give 2.
		assertEquals(2, new UpdateManager(settings, settings).checkVersion("1.10.0"));
	}

	@Test
	public void updateCheckSaysWhenTheAppIsUpToDateOrTheCheckFailed() throws Exception {
		// A single version, 1.0, the same as About shows, so the check finds nothing newer.
		serverVersions(new JSONArray().put(new JSONObject().put("version", "1.0")
				.put("content", "当前版本").put("file", "community-1.0.apk").put("size", 1024)));
		checkForUpdate();
		Wait.until(() -> "当前版本是最新版，无需更新".equals(ShadowToast.getTextOfLatestToast()));

		// With no versions at all the check reports failure rather than up to date.
		serverVersions(new JSONArray());
		checkForUpdate();
		Wait.until(() -> "检查更新失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
	}
}

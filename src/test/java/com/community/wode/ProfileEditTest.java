/*
 * Edits alice's profile through Settings_my_information, then checks that the server stores each
 * field and that GeRenZhuYe shows them. Sex and birthday are set on the editor itself, while
 * signature, place and avatar open child screens for a result. answer takes the next such start,
 * runs that screen with a given action, waits until it finishes and hands its result code and
 * intent back to the editor. Tapping right_btn saves the profile, so the server is read only after
 * that tap.
 */
package com.community.wode;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.community.GeRenZhuYe;
import com.example.community.Login;
import com.example.community.R;
import com.example.community.Steps;
import com.example.community.Wait;

import eu.janmuller.android.simplecropimage.CropImage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.function.Consumer;

import server.StandInServer;

import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.server;
import static com.example.community.Steps.startedClass;
import static com.example.community.Steps.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's profile (Settings_my_information with Sig and Select_place). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
	}

	private static Settings_my_information editor() {
		return Robolectric.buildActivity(Settings_my_information.class).setup().get();
	}

	/**
	 * Returns the shown text of a TextView by id, for comparing with the expected value.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the screen the editor started for a result and hands its result back. */
	private static <T extends Activity> T answer(Settings_my_information editor, Class<T> type,
			Consumer<T> use) {
		// Must come after the tap that started the child screen, since it takes the next start
		// still waiting.
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(type.getName(), startedClass(started.intent));
		// The child is built from the very intent the editor sent, so it sees the extras the
		// editor set.
		T screen = Robolectric.buildActivity(type, started.intent).setup().get();
		use.accept(screen);
		// Lasts until the child finishes itself after use has run; only then are a result code and
		// intent set to hand back.
		Wait.until(screen::isFinishing);
		shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		return screen;
	}

	@Test
	public void editedFieldsReachTheServerAndTheProfileShowsThem() {
		Settings_my_information editor = editor();
		((EditText) editor.findViewById(R.id.nickname)).setText("Alicia");
		editor.findViewById(R.id.sex_row).performClick();
		editor.findViewById(R.id.male_button).performClick();
		assertEquals("男", text(editor, R.id.sex_text));

		editor.findViewById(R.id.birthday_row).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the text reads 1991-5-20.
		date.updateDate(1991, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "1991-5-20".equals(text(editor, R.id.birthday_text)));

		editor.findViewById(R.id.signature_row).performClick();
		answer(editor, Sig.class, sig -> {
			((EditText) sig.findViewById(R.id.signature_edit)).setText("喜欢风光摄影");
			sig.findViewById(R.id.sig_confirm_button).performClick();
		});
		assertEquals("喜欢风光摄影", text(editor, R.id.signature));

		editor.findViewById(R.id.place_row).performClick();
		answer(editor, Select_place.class, place -> {
			Spinner provinces = (Spinner) place.findViewById(R.id.province_spinner);
			provinces.setSelection(10);
			assertEquals("广东", provinces.getSelectedItem().toString());
			Spinner cities = (Spinner) place.findViewById(R.id.city_spinner);
			// Picking a province reloads the cities; waiting for 广州 at index 0 makes sure index 2
			// is taken from the new list, giving 深圳.
			Wait.until(() -> cities.getCount() > 0 && "广州".equals(cities.getItemAtPosition(0).toString()));
			cities.setSelection(2);
			Wait.until(() -> "广东 深圳".equals(text(place, R.id.select_place)));
			place.findViewById(R.id.place_confirm).performClick();
		});
		assertEquals("广东 深圳", text(editor, R.id.place_text));

		assertEquals("更新资料成功", toastAfterClick(editor.findViewById(R.id.right_btn)));
		assertTrue(editor.isFinishing());
		JSONObject saved = server("getUserInfo", "uid=1");
		assertEquals("Alicia", saved.optString("nickname"));
		// The male button is saved as sex "1".
		assertEquals("1", saved.optString("sex"));
		assertEquals("喜欢风光摄影", saved.optString("tag"));
		assertEquals("广东", saved.optString("province"));
		assertEquals("深圳", saved.optString("city"));
		Calendar birthday = Calendar.getInstance();
		// The birthday comes back in seconds, so it is multiplied by 1000 for the milliseconds
		// Calendar expects; Calendar.MONTH 4 is May again.
		birthday.setTimeInMillis(Long.parseLong(saved.optString("birthday")) * 1000);
		assertEquals(1991, birthday.get(Calendar.YEAR));
		assertEquals(4, birthday.get(Calendar.MONTH));
		assertEquals(20, birthday.get(Calendar.DAY_OF_MONTH));

		Intent intent = new Intent(Steps.app(), GeRenZhuYe.class).putExtra("uid", "1");
		GeRenZhuYe profile = Robolectric.buildActivity(GeRenZhuYe.class, intent).setup().get();
		Wait.until(() -> "Alicia".equals(text(profile, R.id.nickname)));
		// The profile joins province and city with no space, unlike the place screen's "广东 深圳".
		assertEquals("广东深圳", text(profile, R.id.location));
		assertEquals("喜欢风光摄影", text(profile, R.id.tag));
	}

	@Test
	public void galleryPictureIsCroppedAndBecomesTheAvatar() throws Exception {
		Settings_my_information editor = editor();
		editor.findViewById(R.id.avatar_row).performClick();
		editor.findViewById(R.id.pick_photo_button).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = File.createTempFile("gallery", ".png");
		// A real PNG is copied so the editor gets actual image bytes to pass on to cropping.
		Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), picture.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		picture.delete();

		// CropImage gets no action; the test relies on it finishing by itself and passes its
		// result back.
		answer(editor, CropImage.class, crop -> { });
		assertNotNull(((ImageView) editor.findViewById(R.id.avatar_image)).getDrawable());

		assertEquals("更新资料成功", toastAfterClick(editor.findViewById(R.id.right_btn)));
		String logo = server("getUserInfo", "uid=1").optString("logo");
		// The uploaded logo path must be the same on the server and in the saved user preferences.
		assertTrue(logo, logo.contains("/upload/"));
		assertEquals(logo, Steps.user().getString("logo", ""));
	}

	@Test
	public void anExpiredSessionSendsTheUserToLogin() {
		// The saved id is replaced with 99, so the save is refused as not logged in and sends the
		// user to Login.
		Steps.user().edit().putString("id", "99").commit();
		Settings_my_information editor = editor();
		assertEquals("没有登录或登录超时", toastAfterClick(editor.findViewById(R.id.right_btn)));
		assertEquals(Login.class.getName(), startedClass(nextStarted()));
		assertTrue(editor.isFinishing());
	}
}

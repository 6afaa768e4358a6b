package com.example.community;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps that the tests share: signing in (through Login, or by writing what a login leaves), starting
 * screens and what the app started, shown texts and rows of lists, toasts, and the stand-in server's
 * state (read through its endpoints, or straight from its store where no endpoint shows a value).
 */
public final class Steps {
	private Steps() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences user() {
		return app().getSharedPreferences("user", 0);
	}

	public static SharedPreferences defaults() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Saves user id as logged in, as LoginSuccessListener does, with a server key. */
	public static void signIn(String id) {
		user().edit().putString("id", id).commit();
		// the stand-in server does not check signatures; course tests read this timestamp in a form
		defaults().edit().putString("key_from_server", "KEY").putString("timeStamp", "1700000000").commit();
	}

	/** As signIn(id), with the user's nickname. */
	public static void signIn(String id, String nickname) {
		signIn(id);
		user().edit().putString("nickname", nickname).commit();
	}

	/** Signs in through the Login screen and forgets the home screen that it opens. */
	public static void logIn(String username, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.username_input)).setText(username);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Login then starts the home screen; waiting for it means the login reply was handled, and
		// clearing the queue keeps it from being taken as the test's next started screen.
		Wait.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		shadowOf(app()).clearNextStartedActivities();
		// Login's toasts are dropped, so a later waitToast matches only the test's own.
		ShadowToast.reset();
	}

	/** The device has no network (until the next test). */
	public static void offline() {
		// With no active network set, ConnectivityManager reports none to the app.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Starts the screen with this intent (a new one, or one the app started), up to resumed. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent nextStarted() {
		// peek waits without taking the intent; get then pops it, so each started screen is
		// returned once.
		Wait.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The next activity the app started (waiting for it); its class is checked. */
	public static Intent started(Class<?> type) {
		Intent next = nextStarted();
		// Compared by class name, since the intent carries a component name rather than a class.
		if (!startedClass(next).equals(type.getName())) {
			throw new AssertionError("started " + startedClass(next) + ", not " + type.getName());
		}
		return next;
	}

	public static String startedClass(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Clicks the view and waits for the toast it leads to. */
	public static String toastAfterClick(View view) {
		// Reset first so that a toast shown before the click is not returned.
		ShadowToast.reset();
		view.performClick();
		return nextToast();
	}

	public static String nextToast() {
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks view and waits for a toast with exactly this text. */
	public static void clickForToast(View view, String text) {
		ShadowToast.reset();
		view.performClick();
		waitToast(text);
	}

	/** Clicks view for the toast text while a plain file stands where this folder should be. */
	public static void clickWithoutFolder(View view, String folder, String text) throws IOException {
		File dir = new File(folder), aside = new File(folder + ".aside");
		// The folder is moved aside and a plain file is made at its path, so code expecting a
		// folder there finds a file. finally deletes the file and moves the folder back, even when
		// the toast never came.
		dir.renameTo(aside);
		try {
			dir.getParentFile().mkdirs();
			dir.createNewFile();
			clickForToast(view, text);
		} finally {
			dir.delete();
			aside.renameTo(dir);
		}
	}

	public static void waitToast(String text) {
		try {
			Wait.until(() -> ShadowToast.showedToast(text));
		} catch (AssertionError e) {
			// The failure names the latest toast, showing what appeared instead.
			throw new AssertionError("no toast \"" + text + "\"; latest: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The row showing text, bound again into a recycled row view, as the list does while scrolling. */
	public static View rebound(ListView list, String text, View recycled) {
		// getPositionForView maps the found child to its adapter position, and getView binds that
		// position into the given recycled view.
		return list.getAdapter().getView(list.getPositionForView(rowWithText(list, text)), recycled, list);
	}

	/** The shown row of the list (or child of the layout) holding a text view with this text. */
	public static View rowWithText(ViewGroup list, String text) {
		Wait.until(() -> {
			// Each try measures and lays out the list at 480 by 4000 pixels, so a list never laid
			// out gets child rows to search.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
			return row(list, text) != null;
		});
		return row(list, text);
	}

	/** The direct child of list (its row) holding a text view with this text, or null; no waiting. */
	public static View row(ViewGroup list, String text) {
		// Visibility is not checked, so a hidden row or text still counts; shownRow checks it.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (shows(child, text)) {
				return child;
			}
		}
		return null;
	}

	/** As row(list, text), but only a shown row with a shown text view counts; no waiting. */
	public static View shownRow(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (withText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Whether the view is, or holds, a text view showing this text. */
	public static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The shown TextView under root that shows text, or null. */
	public static TextView withText(View root, String text) {
		// A hidden view hides everything under it, so the search stops there.
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the shown TextViews under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out, so the result holds only texts a user could read.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The text of the view with this id in the row. */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the list's row that shows this text, as a finger does. */
	public static void clickRow(ListView list, String text) {
		View row = rowWithText(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Scrolls the list to its top, pulls it down past its header and lets go. */
	public static void pullDown(ListView list) {
		Wait.until(() -> {
			// Scrolls up by a large amount until the first row is at the top, repeating because
			// one call may not reach it.
			list.scrollListBy(-100000);
			return list.getFirstVisiblePosition() == 0;
		});
		long t = SystemClock.uptimeMillis();
		// A finger pull: press at y 100, drag 400 pixels down in two moves, then release at 500.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** Scrolls the list as a finger would, to its last row (the footer). */
	public static void scrollToEnd(ListView list) {
		Wait.until(() -> {
			// Scrolls half the list's height per step until the last position, the footer, is
			// visible.
			list.scrollListBy(list.getHeight() / 2);
			return list.getLastVisiblePosition() == list.getCount() - 1;
		});
	}

	/** What the stand-in server sends for a plain GET of url (a file, a page, a reply). */
	public static byte[] bytes(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			// Any read failure fails the test and names the url.
			throw new AssertionError(url, e);
		}
	}

	/** The stand-in server's reply to GET /api/http/NAME.aspx?QUERY (whatever the host, it answers the same). */
	public static JSONObject server(String name, String query) {
		try {
			// The port comes from the standin.port system property, or 80 when it is unset.
			return new JSONObject(new String(bytes("http://127.0.0.1:" + Integer.getInteger("standin.port", 80)
					+ "/api/http/" + name + ".aspx?" + query), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers this many new users on the stand-in server (each shown as nearby) and gives their ids. */
	public static List<String> newUsers(int count) {
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			// Each registration's reply carries the new user's id.
			ids.add(server("reg", "password=p&username=user" + i).optString("id"));
		}
		return ids;
	}

	/** A field of a user in the stand-in server's store, for values no endpoint shows. */
	public static String storedUser(String uid, String field) {
		try {
			// The server class is looked up through the system class loader. From its static field
			// api, the helper reaches api's store st, finds the user with the store's user method,
			// and reads the named field.
			Class<?> home = Class.forName("server.StandInServer", true, ClassLoader.getSystemClassLoader());
			Object api = read(home, null, "api");
			Object store = read(api.getClass(), api, "st");
			Method find = store.getClass().getDeclaredMethod("user", String.class);
			find.setAccessible(true);
			Object user = find.invoke(store, uid);
			return (String) read(user.getClass(), user, field);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads a declared field whether private or not; owner is null for a static field.
	 */
	private static Object read(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}

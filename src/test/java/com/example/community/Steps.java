package com.example.community;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps that the tests of the users' screens share: signing in through Login, what the app
 * started, rows of lists, toasts, and the stand-in server's state (read through its endpoints, or
 * straight from its store where no endpoint shows a value).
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

	/** Signs in through the Login screen and forgets the home screen that it opens. */
	public static void logIn(String username, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.username_input)).setText(username);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		Wait.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		shadowOf(app()).clearNextStartedActivities();
		ShadowToast.reset();
	}

	public static Intent nextStarted() {
		Wait.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}

	public static String startedClass(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Clicks the view and waits for the toast it leads to. */
	public static String toastAfterClick(View view) {
		ShadowToast.reset();
		view.performClick();
		return nextToast();
	}

	public static String nextToast() {
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The shown row of the list (or child of the layout) holding a text view with this text. */
	public static View rowWithText(ViewGroup list, String text) {
		Wait.until(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
			return findRow(list, text) != null;
		});
		return findRow(list, text);
	}

	private static View findRow(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (shows(child, text)) {
				return child;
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

	/** Taps the list's row that shows this text, as a finger does. */
	public static void clickRow(ListView list, String text) {
		View row = rowWithText(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Scrolls the list to its top, pulls it down past its header and lets go. */
	public static void pullDown(ListView list) {
		Wait.until(() -> {
			list.scrollListBy(-100000);
			return list.getFirstVisiblePosition() == 0;
		});
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** The stand-in server's reply to GET /api/http/NAME.aspx?QUERY. */
	public static JSONObject server(String name, String query) {
		try {
			URL url = new URL("http://127.0.0.1:" + Integer.getInteger("standin.port", 80)
					+ "/api/http/" + name + ".aspx?" + query);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A field of a user in the stand-in server's store, for values no endpoint shows. */
	public static String storedUser(String uid, String field) {
		try {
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

	private static Object read(Class<?> type, Object owner, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}

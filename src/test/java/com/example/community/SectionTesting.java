package com.example.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the section tests: a logged-in user, the stand-in server's own replies, the
 * rows of the screens' lists.
 */
public final class SectionTesting {
	private SectionTesting() {
	}

	/** Writes what a login leaves behind: the "user" prefs and the server key. */
	public static void logIn(String id) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("id", id).putBoolean("isNeedAutoLogin", true).commit();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_from_server", "key").putString("timeStamp", "1").commit();
	}

	/** Asks the stand-in server directly, e.g. call("getForumToUsersList", "fid=12"). */
	public static JSONObject call(String endpoint, String query) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://community.example/api/http/"
					+ endpoint + ".aspx?" + query).openConnection();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** One field of every item of a list reply of the server. */
	public static List<String> field(JSONObject reply, String key) {
		List<String> out = new ArrayList<>();
		JSONArray list = reply.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			out.add(list.optJSONObject(i).optString(key));
		}
		return out;
	}

	/** Starts the screen as the app does, with string extras given as name, value pairs. */
	public static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent nextStarted() {
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The shown row of the list at this adapter position (headers count), once the list holds it. */
	public static View row(ListView list, int position) {
		Wait.until(() -> list.getCount() > position);
		// the list selects no footer: scroll to the row above it
		int target = position;
		while (target > 0 && !list.getAdapter().isEnabled(target)) {
			target--;
		}
		list.setSelection(target);
		Wait.until(() -> list.getFirstVisiblePosition() <= position
				&& list.getLastVisiblePosition() >= position);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The text of the view with this id in the row. */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of the view with this id in count rows from the position on. */
	public static List<String> texts(ListView list, int from, int count, int id) {
		List<String> out = new ArrayList<>();
		for (int i = from; i < from + count; i++) {
			out.add(text(row(list, i), id));
		}
		return out;
	}

	/** The resource a view's background was made from. */
	public static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The resource an ImageView's picture was made from. */
	public static int picture(View view) {
		Drawable d = ((ImageView) view).getDrawable();
		return shadowOf(d).getCreatedFromResId();
	}

	/** The load-more footer "查看更多" of an XListView, or null while loading more is off. */
	public static TextView moreFooter(ListView list) {
		View footer = row(list, list.getCount() - 1);
		TextView more = (TextView) ((ViewGroup) footer).getChildAt(0);
		return more.getVisibility() == View.VISIBLE ? more : null;
	}

	/** Taps the list's footer "查看更多", as the user does to load the next page. */
	public static void loadMore(ListView list) {
		TextView more = moreFooter(list);
		if (more == null || !"查看更多".equals(more.getText().toString())) {
			throw new AssertionError("no load-more footer shown");
		}
		more.performClick();
	}

	/** Waits for a toast with this text. */
	public static void toastShown(String text) {
		Wait.until(() -> ShadowToast.showedToast(text));
	}
}

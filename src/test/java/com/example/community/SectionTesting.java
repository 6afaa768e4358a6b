/*
 * Helpers shared by the section tests, built on Robolectric shadows. They read one field across a
 * server list reply and scroll an XListView until a given adapter position is laid out, so its
 * views can be read. They also find and tap the load-more footer and tell which drawable resource
 * a view shows. row underlies texts, and lastPage builds on loadMore and moreFooter.
 */
package com.example.community;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the section tests: a field of the server's list replies, the rows of the screens' lists (shared
 * steps such as signing in and the server's replies are in Steps).
 */
public final class SectionTesting {
	private SectionTesting() {
	}

	/** One field of every item of a list reply of the server. */
	public static List<String> field(JSONObject reply, String key) {
		List<String> out = new ArrayList<>();
		JSONArray list = reply.optJSONArray("list");
		// A reply without a list array gives an empty result rather than failing.
		for (int i = 0; list != null && i < list.length(); i++) {
			out.add(list.optJSONObject(i).optString(key));
		}
		return out;
	}

	/** The shown row of the list at this adapter position (headers count), once the list holds it. */
	public static View row(ListView list, int position) {
		Wait.until(() -> list.getCount() > position);
		// the list selects no footer: scroll to the row above it
		int target = position;
		// Example: in a list of 23 whose last position, 22, is the footer, target steps back to
		// 21, and the footer then comes into view just below it.
		while (target > 0 && !list.getAdapter().isEnabled(target)) {
			target--;
		}
		list.setSelection(target);
		Wait.until(() -> list.getFirstVisiblePosition() <= position
				&& list.getLastVisiblePosition() >= position);
		// Only laid-out rows are children, so the child index is the position less the first
		// visible position.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The texts of the view with this id in count rows from the position on. */
	public static List<String> texts(ListView list, int from, int count, int id) {
		List<String> out = new ArrayList<>();
		for (int i = from; i < from + count; i++) {
			out.add(Steps.text(row(list, i), id));
		}
		return out;
	}

	/** The resource a view's background was made from. */
	public static int background(View view) {
		// Robolectric's drawable shadow records the resource id a drawable was inflated from,
		// which tells which drawable the view shows.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The resource an ImageView's picture was made from. */
	public static int picture(View view) {
		Drawable d = ((ImageView) view).getDrawable();
		return shadowOf(d).getCreatedFromResId();
	}

	/** The load-more footer "查看更多" of an XListView, or null while loading more is off. */
	public static TextView moreFooter(ListView list) {
		// the footer row itself: hidden it has no height, and a list at its end may lay none out there
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// The first child of the footer is the load-more text, hidden while loading more is off.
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

	/** Loads the second page, the last one, of a list of this many rows: loading more is then off. */
	public static void lastPage(ListView list, int rows) {
		// Counts include one header and the footer: 22 is a full first page of 20 rows, and the
		// list ends at rows plus 2.
		Wait.until(() -> list.getCount() == 20 + 2);
		loadMore(list);
		Wait.until(() -> list.getCount() == rows + 2);
		assertNull(moreFooter(list));
	}
}

/*
 * Static helpers that open Topic activities under Robolectric, keep their controllers, and reach
 * into a screen's ListView rows and long-press menus. open blocks until the loading layout hides,
 * so callers always start from a loaded first page. closeAll must run after each test to take
 * every opened activity down. menu builds a row's context menu afresh on each call, so titles and
 * choose see what the row's current state produces.
 */
package com.example.community;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A Topic screen in the tests: opening it, its rows and their long-press menus. */
final class TopicScreen {
	/**
	 * Controllers of every Topic opened since the last closeAll, kept so the activities can be
	 * destroyed at teardown.
	 */
	private static final List<ActivityController<Topic>> OPEN = new ArrayList<ActivityController<Topic>>();

	private TopicScreen() {
	}

	/** Opens topic id as a topic list does, and waits for its first page. */
	static Topic open(String id) {
		return open(new Intent(Steps.app(), Topic.class).putExtra("id", id).putExtra("title", ""));
	}

	/** Opens the topic with this intent, and waits for its first page. */
	static Topic open(Intent intent) {
		// setup drives the activity through create, start and resume and makes it visible before
		// the controller is recorded.
		ActivityController<Topic> controller = Robolectric.buildActivity(Topic.class, intent).setup();
		OPEN.add(controller);
		Topic t = controller.get();
		// Loading counts as finished once loadingLayout is GONE.
		Wait.until(() -> t.loadingLayout.getVisibility() == View.GONE);
		return t;
	}

	/** Closes every topic opened (stops audio playback and unregisters the refresh receiver). */
	static void closeAll() {
		for (ActivityController<Topic> controller : OPEN) {
			// Pause, stop and destroy run in lifecycle order, so the activity's teardown callbacks
			// all fire.
			controller.pause().stop().destroy();
		}
		// Cleared so a later closeAll does not destroy the same activities a second time.
		OPEN.clear();
	}

	static ListView list(Topic t) {
		return (ListView) t.findViewById(R.id.listView);
	}

	/** The shown row of post position (0 the thread), after the list has been laid out. */
	static View row(Topic t, int position) {
		ListView list = list(t);
		// Running the main looper for 100 ms lets a pending layout pass place the rows before they
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// getChildAt counts only the children on screen, starting from the first visible adapter
		// position, which includes header views. With the first visible position 0 and one header,
		// post 2 is child 3.
		View row = list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
		// A post that is not on screen fails here instead of returning some other row.
		assertNotNull("row " + position + " not shown", row);
		return row;
	}

	/** The text of every post, thread first. */
	static List<String> contents(Topic t) {
		return Forum.rowTexts(list(t), R.id.post_content);
	}

	/** The row's long-press menu, as the list builds it. */
	static ContextMenuBuilder menu(Topic t, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(t);
		// createContextMenu on item_bg fills the builder through the same listener a long press
		// would reach.
		row(t, position).findViewById(R.id.item_bg).createContextMenu(menu);
		return menu;
	}

	static List<String> titles(ContextMenuBuilder menu) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			out.add(menu.getItem(i).getTitle().toString());
		}
		return out;
	}

	/** Picks the item of the row's long-press menu with this title (the last, where two share it). */
	static void choose(Topic t, int position, String title) {
		ContextMenuBuilder menu = menu(t, position);
		MenuItem chosen = null;
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				chosen = menu.getItem(i);
			}
		}
		// Fails with the full title list when no item matches.
		assertNotNull("no menu item " + title + " in " + titles(menu), chosen);
		// Reset just before acting, so a following waitToast only sees toasts caused by this pick.
		ShadowToast.reset();
		// performItemAction dispatches the item as a tap on the menu would.
		menu.performItemAction(chosen, 0);
	}

	/** The footer that loads more ("查看更多"). */
	static View footer(Topic t) {
		ListView list = list(t);
		// The footer is the adapter's last item; its first child is the view the tests click and
		// check for visibility.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return footer.getChildAt(0);
	}
}

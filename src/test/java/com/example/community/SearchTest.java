/*
 * Checks that the search screen sends a query to the right result screen for the tab chosen, and
 * that the user results list matching users and open their profiles. The search helper builds a
 * fresh SearchActivity on every call, clicks the tab if one is given, types the words and submits.
 * It then asserts that the screen finishes and that the started intent carries the typed words
 * unchanged.
 */
package com.example.community;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen's tabs (SearchActivity) and the user search (SearchUser). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
	}

	/** Picks a tab (or none), types the words and searches; returns what the search opened. */
	private static Intent search(Integer tab, String words) {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		if (tab != null) {
			search.findViewById(tab).performClick();
		}
		((EditText) search.findViewById(R.id.input_content)).setText(words);
		search.findViewById(R.id.search_button).performClick();
		// The search screen closes itself once it has started the results screen.
		assertTrue(search.isFinishing());
		Intent intent = nextStarted();
		assertEquals(words, intent.getStringExtra("search_content"));
		return intent;
	}

	@Test
	public void eachTabSearchesItsOwnKind() {
		// With no tab clicked, the words go to topic search, so topic is the default kind.
		assertEquals(SearchTopic.class.getName(), startedClass(search(null, "单反")));
		assertEquals(SearchSection.class.getName(), startedClass(search(R.id.section_tab, "摄影")));
		assertEquals(SearchTopic.class.getName(), startedClass(search(R.id.topic_tab, "日落")));

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.user_tab).performClick();
		// Selecting the user tab swaps its background to the selected drawable, checked through
		// the resource id the drawable was created from.
		assertEquals(R.drawable.tab_user_selected,
				shadowOf(search.findViewById(R.id.user_tab).getBackground()).getCreatedFromResId());
		assertEquals(SearchUser.class.getName(), startedClass(search(R.id.user_tab, "bob")));
	}

	@Test
	public void userSearchListsTheMatchingUsersAndOpensTheirProfile() {
		Intent found = search(R.id.user_tab, "car");
		SearchUser users = Robolectric.buildActivity(SearchUser.class, found).setup().get();
		ListView list = (ListView) users.findViewById(R.id.listview);
		Steps.clickRow(list, "Carol");
		Intent profile = nextStarted();
		assertEquals(GeRenZhuYe.class.getName(), startedClass(profile));
		assertEquals("3", profile.getStringExtra("uid"));
		// Adapter count minus header and footer rows leaves the real results: exactly one user
		// matches the query.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aFoundUserWithoutANumericBirthdayShowsNoneInARecycledRow() {
		// Gives uid 4 a birthday in date form instead of a number.
		Steps.server("setUserInfo", "uid=4&birthday=1990-01-01");
		SearchUser users = Robolectric.buildActivity(SearchUser.class, search(R.id.user_tab, "a")).setup().get();
		ListView list = (ListView) users.findViewById(R.id.listview);
		View carol = Steps.rowWithText(list, "Carol");
		// Dave's data is bound into the view first used for Carol, so an empty birthday shows
		// nothing is left over from the recycled row.
		View dave = Steps.rebound(list, "Dave", carol);
		assertEquals("", Steps.text(dave, R.id.birthday));
	}
}

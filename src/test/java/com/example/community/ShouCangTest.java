/*
 * Checks the favourites list reached from a user's profile. The profile's favourites entry starts
 * ShouCang with that uid, and ShouCang lists the user's favourite topic titles. A row tap opens
 * Topic with the topic's id, and a list longer than one page ends loading more after its second
 * page.
 */
package com.example.community;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** A user's favourite topics, from the profile page, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class ShouCangTest {
	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Forum.signIn("bob@example.com", "bob123");
	}

	@Test
	public void favouritesOfTheProfileOpenTheirTopic() {
		GeRenZhuYe profile = Steps.start(GeRenZhuYe.class,
				new Intent(Steps.app(), GeRenZhuYe.class).putExtra("uid", "3"));
		profile.findViewById(R.id.myFavoriteLayout).performClick();
		Intent started = Steps.started(ShouCang.class);
		assertEquals("3", started.getStringExtra("uid"));

		ShouCang favourites = Steps.start(ShouCang.class, started);
		ListView list = (ListView) favourites.findViewById(R.id.listView);
		Wait.until(() -> !Forum.rowTexts(list, R.id.title).isEmpty());
		assertEquals(Arrays.asList("第一次用单反，求建议"), Forum.rowTexts(list, R.id.title));

		// Position 1 is the one favourite, just after the header.
		list.performItemClick(null, 1, 1);
		Intent topic = Steps.started(Topic.class);
		assertEquals("101", topic.getStringExtra("id"));
	}

	@Test
	public void aShortLastPageOfFavouritesEndsLoadingMore() {
		for (int i = 1; i <= 24; i++) {
			// Each new topic's id from the reply is made a favourite of uid 1; lastPage then
			// expects 25 rows, one more than the 24 made here.
			String id = Steps.server("setForumPosts", "uid=1&forumID=11&title=T" + i).optString("id");
			Steps.server("setForumPostsFavorite", "uid=1&type=1&pid=" + id);
		}
		SectionTesting.lastPage(Steps.start(ShouCang.class, new Intent().putExtra("uid", "1")).findViewById(R.id.listView), 25);
	}
}

/*
 * Drives a topic search end to end: the search screen, with the topic tab chosen, passes the typed
 * text to SearchTopic and finishes. SearchTopic then lists the server's matching titles, and
 * tapping a row opens Topic with that row's id and title.
 */
package com.example.community;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching topics from the search screen, and opening one found. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicTest {
	@Before
	public void setUp() {
		// Start comes before reset so that every test begins from the same seeded server state,
		// whatever an earlier test changed.
		StandInServer.start();
		StandInServer.reset();
		Forum.signIn("bob@example.com", "bob123");
	}

	@Test
	public void topicsFoundByTitleOrContentOpenTheirTopic() {
		SearchActivity search = Steps.start(SearchActivity.class, new Intent(Steps.app(), SearchActivity.class));
		((EditText) search.findViewById(R.id.input_content)).setText("人像");
		search.findViewById(R.id.topic_tab).performClick();
		search.findViewById(R.id.search_button).performClick();
		Intent started = Steps.started(SearchTopic.class);
		assertEquals("人像", started.getStringExtra("search_content"));
		assertTrue(search.isFinishing());

		SearchTopic found = Steps.start(SearchTopic.class, started);
		ListView list = (ListView) found.findViewById(R.id.listview);
		Wait.until(() -> !Forum.rowTexts(list, R.id.title).isEmpty());
		assertEquals(Arrays.asList("人像布光小技巧", "第一次用单反，求建议"), Forum.rowTexts(list, R.id.title));

		// Position 2 is the second title, because row 0 of the list is a header; the seeded topic
		// behind it has id 101.
		list.performItemClick(null, 2, 2);
		Intent topic = Steps.started(Topic.class);
		assertEquals("101", topic.getStringExtra("id"));
		assertEquals("第一次用单反，求建议", topic.getStringExtra("title"));
	}
}

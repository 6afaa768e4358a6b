/*
 * Drives the profile screen's topic and reply links into AllTopic and AllReply against
 * StandInServer, then checks that the rows load and that tapping one starts Topic with the right
 * extras. Each test starts and resets the server so seeded data is fresh, and setUp signs bob in
 * and opens user 1's profile. Positions passed to performItemClick start at 1 because the first
 * data row sits after one leading row. The paging tests add rows through the server before the
 * list is opened, so the first load already sees them.
 */
package com.community.wode;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.community.Forum;
import com.example.community.GeRenZhuYe;
import com.example.community.R;
import com.example.community.Steps;
import com.example.community.Topic;
import com.example.community.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

import static com.example.community.SectionTesting.lastPage;
import static com.example.community.Steps.server;
import static org.junit.Assert.assertEquals;

/** A user's topics (AllTopic) and replies (AllReply), from the profile page, each opening its topic. */
@RunWith(RobolectricTestRunner.class)
public class AllTopicTest {
	private GeRenZhuYe profile;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Forum.signIn("bob@example.com", "bob123");
		profile = Steps.start(GeRenZhuYe.class, new Intent(Steps.app(), GeRenZhuYe.class).putExtra("uid", "1"));
	}

	@Test
	public void topicsOfTheProfileOpenTheirTopic() {
		// The click must start AllTopic carrying the profile's uid; Steps.started returns that
		// intent so the screen can be built from it.
		profile.findViewById(R.id.topicLayout).performClick();
		Intent started = Steps.started(AllTopic.class);
		assertEquals("1", started.getStringExtra("uid"));
		AllTopic topics = Steps.start(AllTopic.class, started);
		ListView list = (ListView) topics.findViewById(R.id.list_view);
		// Rows arrive after a request, so the titles are compared only once the first ones are
		// shown.
		Wait.until(() -> !Forum.rowTexts(list, R.id.item_title).isEmpty());
		assertEquals(Arrays.asList("第一次用单反，求建议"), Forum.rowTexts(list, R.id.item_title));

		// Position 1 is user 1's only topic, which the server holds as id 101.
		list.performItemClick(null, 1, 1);
		Intent topic = Steps.started(Topic.class);
		assertEquals("101", topic.getStringExtra("id"));
		assertEquals("第一次用单反，求建议", topic.getStringExtra("title"));
	}

	@Test
	public void aRecycledTopicRowTakesTheTitleColourOfItsOwnTag() {
		AllTopic topics = Steps.start(AllTopic.class, new Intent().putExtra("uid", "2"));
		ListView list = (ListView) topics.findViewById(R.id.list_view);
		View essence = Steps.rowWithText(list, "街舞入门课程推荐");
		// Binds the plain topic into the view first bound for the other topic, so its title colour
		// must be reset to item_color instead of kept from the earlier row.
		View plain = Steps.rebound(list, "周末去拍日落", essence);
		assertEquals(topics.getResources().getColor(R.color.item_color),
				((TextView) plain.findViewById(R.id.item_title)).getCurrentTextColor());
	}

	@Test
	public void repliesOfTheProfileOpenTheirTopic() {
		profile.findViewById(R.id.replyLayout).performClick();
		Intent started = Steps.started(AllReply.class);
		assertEquals("1", started.getStringExtra("uid"));
		AllReply replies = Steps.start(AllReply.class, started);
		ListView list = (ListView) replies.findViewById(R.id.list_view);
		Wait.until(() -> !Forum.rowTexts(list, R.id.item_title).isEmpty());
		assertEquals(Arrays.asList("欢迎！", "已报名", "求分享照片", "谢谢大家"), Forum.rowTexts(list, R.id.item_title));

		// Position 2 is the second reply, whose topic is 103.
		list.performItemClick(null, 2, 2);
		Intent topic = Steps.started(Topic.class);
		assertEquals("103", topic.getStringExtra("id"));
	}

	@Test
	public void aShortLastPageOfTopicsEndsLoadingMore() {
		// With the one topic user 1 already has, 24 more make 25 before the list is opened.
		for (int i = 1; i <= 24; i++) {
			server("setForumPosts", "uid=1&forumID=11&title=T" + i);
		}
		lastPage(Steps.start(AllTopic.class, new Intent().putExtra("uid", "1")).findViewById(R.id.list_view), 25);
	}

	@Test
	public void aShortLastPageOfRepliesEndsLoadingMore() {
		// The four replies user 1 already has plus 21 more make 25 as well.
		for (int i = 1; i <= 21; i++) {
			server("setForumPostsReply", "uid=1&pid=101&content=R" + i);
		}
		lastPage(Steps.start(AllReply.class, new Intent().putExtra("uid", "1")).findViewById(R.id.list_view), 25);
	}
}

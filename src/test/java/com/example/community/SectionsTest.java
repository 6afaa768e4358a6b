package com.example.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static com.example.community.SectionTesting.*;
import static com.example.community.Steps.newUsers;
import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.server;
import static com.example.community.Steps.signIn;
import static com.example.community.Steps.start;
import static com.example.community.Steps.text;
import static com.example.community.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sections: all sections, search, a section's page with its topics, join and follow, and its
 * members, against the stand-in server (seed: section 11 open, owner alice; 12 members only with
 * approval, owner bob; 13 owner carol).
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	@Before
	public void setUp() {
		// Resetting after start restores the seed, so joins, posts and removals in one test never
		// reach the next.
		StandInServer.start();
		StandInServer.reset();
	}

	/**
	 * Returns the section page's topic list once it shows count topics; callers pass the expected
	 * topic count, not the adapter count.
	 */
	private static ListView topics(Subject_list page, int count) {
		ListView list = page.findViewById(R.id.topic_list);
		// two headers (pull and section) and the footer around the topic rows
		Wait.until(() -> list.getCount() == count + 3);
		return list;
	}

	@Test
	public void allSectionsJoinOrLeaveFlipsTheRowAndATapOpensTheSection() {
		signIn("4");
		AllSection all = start(AllSection.class, new Intent().putExtra("uid", "4"));
		ListView list = all.findViewById(R.id.list_view);
		// Three seeded sections plus the header and the footer give five.
		Wait.until(() -> list.getCount() == 5);
		assertEquals(Arrays.asList("摄影交流", "舞蹈学习", "闲聊灌水"), texts(list, 1, 3, R.id.item_title));
		assertEquals(R.drawable.section_unjoined, background(row(list, 1).findViewById(R.id.section_favorite_button)));
		// the join button says what it does; the edit button of My sections is not shown
		assertEquals(Arrays.asList("摄影交流", "人像布光小技巧", "帖子 ", "3", "  回复 ", "4", "  成员 ", "3", "加入"),
				Steps.texts(row(list, 1)));

		// Joining the open section 11 flips its button; the first item of the server's list,
		// section 11, confirms the flag, and a second tap leaves the section again.
		row(list, 1).findViewById(R.id.section_favorite_button).performClick();
		Wait.until(() -> background(row(list, 1).findViewById(R.id.section_favorite_button)) == R.drawable.section_joined);
		assertEquals("1", field(server("getForumList", "uid=4"), "isFavorite").get(0));
		row(list, 1).findViewById(R.id.section_favorite_button).performClick();
		Wait.until(() -> background(row(list, 1).findViewById(R.id.section_favorite_button)) == R.drawable.section_unjoined);
		assertEquals("0", field(server("getForumList", "uid=4"), "isFavorite").get(0));

		// a section that takes join requests: the server's answer is shown, the row stays
		row(list, 2).findViewById(R.id.section_favorite_button).performClick();
		waitToast("已提交申请，请等待审核");
		assertEquals(R.drawable.section_unjoined, background(row(list, 2).findViewById(R.id.section_favorite_button)));

		// A tap on the row itself, not on its button, opens the section page with that section's
		// id.
		row(list, 1).performClick();
		Intent open = nextStarted();
		assertEquals(Subject_list.class.getName(), open.getComponent().getClassName());
		assertEquals("11", open.getStringExtra("id"));
	}

	@Test
	public void allSectionsLoadMoreAsksForTheUserOfTheUidExtra() {
		// Eighteen new sections made by uid 1 give 21 in all, one more than a page of 20.
		for (int i = 1; i <= 18; i++) {
			server("setUserForum", "uid=1&fname=S" + i);
		}
		signIn("4");
		// The signed-in user is 4 but the uid extra is 1, so the joined mark on S18 shows the list
		// was asked for uid 1.
		AllSection all = start(AllSection.class, new Intent().putExtra("uid", "1"));
		ListView list = all.findViewById(R.id.list_view);
		// 22 is 20 rows plus header and footer; the next page adds the one row left, making 23,
		// and that 21st row sits at position 21.
		Wait.until(() -> list.getCount() == 22);
		loadMore(list);
		Wait.until(() -> list.getCount() == 23);
		View last = row(list, 21);
		assertEquals("S18", text(last, R.id.item_title));
		// alice (the uid extra) is a member of the sections she made; dave is not
		assertEquals(R.drawable.section_joined, background(last.findViewById(R.id.section_favorite_button)));
		assertNull(moreFooter(list)); // the short last page ends loading more
	}

	@Test
	public void searchListsMatchingSectionsAndOpensOne() {
		signIn("1");
		// With the section tab chosen, the search starts SearchSection instead of SearchTopic.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.input_content)).setText("舞蹈");
		search.findViewById(R.id.section_tab).performClick();
		search.findViewById(R.id.search_button).performClick();
		Intent intent = nextStarted();
		assertEquals(SearchSection.class.getName(), intent.getComponent().getClassName());

		SearchSection result = Robolectric.buildActivity(SearchSection.class, intent).setup().get();
		ListView list = result.findViewById(R.id.listview);
		// One match plus header and footer.
		Wait.until(() -> list.getCount() == 3);
		assertEquals("舞蹈学习", text(row(list, 1), R.id.title));
		row(list, 1).performClick();
		Intent open = nextStarted();
		assertEquals(Subject_list.class.getName(), open.getComponent().getClassName());
		// 12 is the id of the matching seeded section.
		assertEquals("12", open.getStringExtra("id"));
	}

	@Test
	public void sectionPageShowsItsHeaderInTheRightViewsWithTopicsAndLabels() {
		signIn("4");
		Subject_list page = start(Subject_list.class, new Intent().putExtra("id", "11"));
		// Section 11 holds three topics; its header is the second adapter row, after the pull
		// header.
		ListView list = topics(page, 3);
		View header = row(list, 1);
		assertEquals("摄影交流", text(header, R.id.section_name));
		assertEquals("3", text(header, R.id.notice));        // topics
		assertEquals("3", text(header, R.id.section_intro)); // members
		assertEquals("4", text(header, R.id.section_tag));   // replies
		assertEquals("未加入", text(header, R.id.join_text));
		// In the open section the join bar stays hidden; the follow test shows it for section 12.
		assertEquals(View.GONE, header.findViewById(R.id.join_bar).getVisibility());
		List<String> shown = texts(list, 2, 3, R.id.title);
		// containsAll is used because the order of these rows is not asserted here.
		assertTrue(shown.containsAll(Arrays.asList("第一次用单反，求建议", "周末去拍日落", "人像布光小技巧")));

		ViewGroup box = header.findViewById(R.id.section_info_box);
		List<String> labels = new ArrayList<>();
		// Child 0 of the label box is skipped, since the labels start at child 1; this is why
		// child 2 is the second label in the filter test.
		for (int i = 1; i < box.getChildCount(); i++) {
			labels.add(text(box.getChildAt(i), R.id.tag_text));
		}
		assertEquals(Arrays.asList("风光", "人像", "器材"), labels);
	}

	@Test
	public void sectionPageLoadsMoreTopicsUntilTheServerHasNoMore() {
		// 40 topics: the 3 seeded plus the 37 made here, with 20 on the first page.
		ListView list = sectionWithTopics(37);
		loadMore(list);
		// The second page brings all 40; the next tap finds no more, shows the toast, hides the
		// footer and adds no rows.
		Wait.until(() -> list.getCount() == 40 + 3);
		loadMore(list);
		waitToast("没有更多话题了");
		Wait.until(() -> moreFooter(list) == null);
		assertEquals(40 + 3, list.getCount());
	}

	@Test
	public void aShortLastPageOfTopicsEndsLoadingMore() {
		// 23 topics: after 20, the second page holds only 3, fewer than a page, so the footer is
		// hidden without a further tap.
		ListView list = sectionWithTopics(20);
		loadMore(list);
		Wait.until(() -> list.getCount() == 23 + 3);
		assertNull(moreFooter(list));
	}

	/** Section 11 (3 topics) with this many more, opened on its first page. */
	private static ListView sectionWithTopics(int more) {
		// Each topic is posted through the server's endpoint as uid 1, so all of them exist before
		// the page loads.
		for (int i = 1; i <= more; i++) {
			server("setForumPosts", "uid=1&forumID=11&title=T" + i);
		}
		signIn("1");
		return topics(start(Subject_list.class, new Intent().putExtra("id", "11")), 20);
	}

	@Test
	public void sortAndLabelFilterReplaceTheTopicList() {
		signIn("1");
		Subject_list page = start(Subject_list.class, new Intent().putExtra("id", "11"));
		ListView list = topics(page, 3);

		// Option 2 is the one shown as 精华, and only one seeded topic is in it.
		chooseSort(page, 2);
		assertEquals("精华", ((TextView) page.findViewById(R.id.list_text)).getText().toString());
		Wait.until(() -> list.getCount() == 1 + 3);
		assertEquals("第一次用单反，求建议", text(row(list, 2), R.id.title));

		chooseSort(page, 1);
		Wait.until(() -> list.getCount() == 3 + 3);
		// the pinned topic first, then the newest
		assertEquals(Arrays.asList("第一次用单反，求建议", "人像布光小技巧", "周末去拍日落"), texts(list, 2, 3, R.id.title));

		View header = row(list, 1);
		// The header's label list has to be opened before a label can be tapped.
		header.findViewById(R.id.tag_toggle_bar).performClick();
		ViewGroup box = header.findViewById(R.id.section_info_box);
		box.getChildAt(2).performClick(); // 人像
		assertEquals("人像", ((TextView) page.findViewById(R.id.hint_text)).getText().toString());
		// The filter leaves the one topic with that label, and the label's name shows in
		// hint_text.
		Wait.until(() -> list.getCount() == 1 + 3);
		assertEquals("人像布光小技巧", text(row(list, 2), R.id.title));

		// tab_all drops the label filter: all three topics return and the hint is hidden.
		row(list, 1).findViewById(R.id.tab_all).performClick();
		Wait.until(() -> list.getCount() == 3 + 3);
		assertEquals(View.GONE, page.findViewById(R.id.hint_text).getVisibility());
	}

	private static void chooseSort(Subject_list page, int option) {
		page.findViewById(R.id.sort_bar).performClick();
		// The sort options live in the page's popup rather than among the activity's views, so
		// they are found through the popup's content view.
		ListView options = page.tagPopup.getContentView().findViewById(R.id.topic_list);
		// Position and id are both the option index; the click needs no row view.
		options.performItemClick(null, option, option);
	}

	@Test
	public void joinAndFollowChangeTheHeaderAndTheServer() {
		signIn("4");
		Subject_list open = start(Subject_list.class, new Intent().putExtra("id", "11"));
		ListView list = topics(open, 3);
		// Dave (uid 4) joins the open section 11, which shows in both the icon and the server's
		// favourite list.
		row(list, 1).findViewById(R.id.join_icon).performClick();
		Wait.until(() -> picture(row(list, 1).findViewById(R.id.join_icon)) == R.drawable.user_follow);
		assertTrue(field(server("getUsersFavoriteForumList", "uid=4"), "id").contains("11"));

		// section 12 takes join requests: dave may follow it, a join is only requested, posting is refused
		Subject_list closed = start(Subject_list.class, new Intent().putExtra("id", "12"));
		ListView closedList = closed.findViewById(R.id.topic_list);
		View header = row(closedList, 1);
		// The test waits for the join bar to show before reading the follow text.
		Wait.until(() -> header.findViewById(R.id.join_bar).getVisibility() == View.VISIBLE);
		assertEquals("未关注", text(header, R.id.follow_text));
		header.findViewById(R.id.follow_icon).performClick();
		Wait.until(() -> "已关注".equals(text(header, R.id.follow_text)));
		// Following is kept in a different server list from joining.
		assertTrue(field(server("getUsersAttentionForumList", "uid=4"), "id").contains("12"));

		header.findViewById(R.id.join_icon).performClick();
		waitToast("已提交申请，请等待审核");
		assertEquals(R.drawable.user_not_follow, picture(header.findViewById(R.id.join_icon)));
		closed.findViewById(R.id.post_button).performClick();
		waitToast("对不起，你没有权限发表话题，请先加入版块");
		// A refused post starts no screen.
		assertNull(shadowOf(closed).getNextStartedActivity());
	}

	@Test
	public void memberBarPostButtonAndTopicTapOpenTheirScreens() {
		signIn("1");
		Subject_list page = start(Subject_list.class, new Intent().putExtra("id", "11"));
		ListView list = topics(page, 3);

		// The member bar in the header opens the member list, with the section id under
		// section_id.
		row(list, 1).findViewById(R.id.member_bar).performClick();
		Intent members = nextStarted();
		assertEquals(SectionMemberList.class.getName(), members.getComponent().getClassName());
		assertEquals("11", members.getStringExtra("section_id"));

		page.findViewById(R.id.post_button).performClick();
		Intent post = nextStarted();
		assertEquals(PostTopic.class.getName(), post.getComponent().getClassName());
		assertEquals("11", post.getStringExtra("section_id"));
		// The topic is made on the server before the result arrives, so the reload the result
		// triggers finds four topics.
		server("setForumPosts", "uid=1&forumID=11&title=NewTopic");
		// Hands the page PostTopic's OK result, as if the post screen had closed after posting.
		shadowOf(page).receiveResult(post, Activity.RESULT_OK, new Intent());
		Wait.until(() -> list.getCount() == 4 + 3);
		assertTrue(texts(list, 2, 4, R.id.title).contains("NewTopic"));

		String title = text(row(list, 2), R.id.title);
		// Position 2 is the first topic, after the two headers.
		list.performItemClick(row(list, 2), 2, list.getItemIdAtPosition(2));
		Intent topic = nextStarted();
		assertEquals(Topic.class.getName(), topic.getComponent().getClassName());
		assertEquals(title, topic.getStringExtra("title"));
		assertFalse(topic.getStringExtra("id").isEmpty());
	}

	@Test
	public void theOwnerMakesAndUnmakesAdminsAndRemovesMembers() {
		// Bob (uid 2) owns section 12, and the intent the member bar starts carries his uid as
		// isUid.
		signIn("2");
		Subject_list page = start(Subject_list.class, new Intent().putExtra("id", "12"));
		ListView topicList = page.findViewById(R.id.topic_list);
		row(topicList, 1).findViewById(R.id.member_bar).performClick();
		Intent intent = nextStarted();
		assertEquals("2", intent.getStringExtra("isUid"));
		SectionMemberList members = Robolectric.buildActivity(SectionMemberList.class, intent).setup().get();
		ListView list = members.findViewById(R.id.list_view);
		// Two members, Bob and Alice, plus header and footer; only the owner's row shows the admin
		// icon.
		Wait.until(() -> list.getCount() == 2 + 2);
		assertEquals(Arrays.asList("Bob", "Alice"), texts(list, 1, 2, R.id.item_title));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_admin_icon).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_admin_icon).getVisibility());
		View panel = members.findViewById(R.id.admin_panel);
		Button admin = members.findViewById(R.id.admin_button);

		row(list, 1).performLongClick(); // the owner's own row
		assertEquals(View.GONE, panel.getVisibility());

		row(list, 2).performLongClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("设为管理员", admin.getText().toString());
		admin.performClick();
		Wait.until(() -> row(list, 2).findViewById(R.id.item_admin_icon).getVisibility() == View.VISIBLE);
		// The server's adminList is a comma-joined uid string, and promoting Alice (uid 1) makes
		// it 1,2.
		assertEquals("1,2", server("getForumToUsersList", "fid=12").optString("adminList"));

		row(list, 2).performLongClick();
		assertEquals("取消管理员", admin.getText().toString());
		admin.performClick();
		Wait.until(() -> row(list, 2).findViewById(R.id.item_admin_icon).getVisibility() == View.GONE);
		// Demoting Alice leaves only the owner.
		assertEquals("2", server("getForumToUsersList", "fid=12").optString("adminList"));

		row(list, 2).performLongClick();
		members.findViewById(R.id.remove_member_button).performClick();
		// Removal drops Alice's row, and the server keeps only uid 2.
		Wait.until(() -> list.getCount() == 1 + 2);
		waitToast("已移出版块");
		assertEquals(Arrays.asList("2"), field(server("getForumToUsersList", "fid=12"), "uid"));
	}

	@Test
	public void inAnOpenSectionAnAdminGetsThePanelAndRemovesAMember() {
		signIn("1");
		// isUid 0 names no member, so the panel here has to follow from uid 1's standing as an
		// admin of section 13, as the test's name says.
		SectionMemberList members = start(SectionMemberList.class,
				new Intent().putExtra("section_id", "13").putExtra("isUid", "0"));
		ListView list = members.findViewById(R.id.list_view);
		// Four members plus header and footer; Dave is found by his text because his position is
		// not fixed here.
		Wait.until(() -> list.getCount() == 4 + 2);
		Steps.rowWithText(list, "Dave").performLongClick();
		assertEquals(View.VISIBLE, members.findViewById(R.id.admin_panel).getVisibility());
		members.findViewById(R.id.remove_member_button).performClick();
		waitToast("已移出版块");
		assertFalse(field(server("getForumToUsersList", "fid=13"), "uid").contains("4"));
	}

	@Test
	public void aMemberTapOpensTheProfileAndOnlyTheOwnerAndAdminsGetThePanel() {
		signIn("1");
		SectionMemberList members = start(SectionMemberList.class,
				new Intent().putExtra("section_id", "12").putExtra("isUid", "2"));
		ListView list = members.findViewById(R.id.list_view);
		Wait.until(() -> list.getCount() == 2 + 2);
		// Alice is not the owner of section 12, so her long press on Bob's row opens no panel.
		row(list, 1).performLongClick();
		assertEquals(View.GONE, members.findViewById(R.id.admin_panel).getVisibility());
		// A plain tap opens GeRenZhuYe with the member's uid.
		row(list, 1).performClick();
		Intent profile = nextStarted();
		assertEquals(GeRenZhuYe.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("uid"));
	}

	@Test
	public void aShortLastPageOfMembersEndsLoadingMore() {
		// 21 new users join section 13, whose seed has four members, giving 25 rows: a full page
		// of 20 and a last page of 5.
		for (String id : newUsers(21)) {
			server("setForumUsersFavorite", "type=1&fid=13&uid=" + id);
		}
		signIn("1");
		lastPage(start(SectionMemberList.class, new Intent().putExtra("section_id", "13").putExtra("isUid", "0"))
				.findViewById(R.id.list_view), 25);
	}
}

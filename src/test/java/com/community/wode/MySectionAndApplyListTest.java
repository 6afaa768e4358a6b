/*
 * Checks MySection, which lists a user's sections, and ApplyList, which lists join requests to the
 * signed-in user's sections, against StandInServer. Each list holds one row before and one after
 * its data, so data rows sit at positions 1 to count; three sections give a list of 5. Tests sign
 * in with signIn before starting a screen. MySection then shows the user of its uid extra, while
 * ApplyList shows requests for the signed-in user.
 */
package com.community.wode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.community.GeRenZhuYe;
import com.example.community.R;
import com.example.community.Subject_list;
import com.example.community.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

import static com.example.community.SectionTesting.*;
import static com.example.community.Steps.newUsers;
import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.server;
import static com.example.community.Steps.signIn;
import static com.example.community.Steps.start;
import static com.example.community.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A user's sections (MySection) and the join requests to the user's sections (ApplyList), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MySectionAndApplyListTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
	}

	private static ListView rows(Activity screen, int id, int count) {
		ListView list = screen.findViewById(id);
		// Also serves as the wait for loading: it returns only once all count rows and the two
		// extra rows are in.
		Wait.until(() -> list.getCount() == count + 2);
		return list;
	}

	@Test
	public void aUsersSectionsOpenTheTappedSection() {
		signIn("4");
		MySection mine = start(MySection.class, new Intent().putExtra("uid", "1"));
		ListView list = rows(mine, R.id.listview, 3);
		assertEquals(Arrays.asList("摄影交流", "舞蹈学习", "闲聊灌水"), texts(list, 1, 3, R.id.title));
		// Row 2 is the second section, whose id is 12.
		row(list, 2).performClick();
		Intent open = nextStarted();
		assertEquals(Subject_list.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getStringExtra("id"));
	}

	@Test
	public void aUsersSectionsLoadMoreOfTheUserOfTheUidExtra() {
		// Twenty sections are added to user 3, filling the first page.
		for (int i = 1; i <= 20; i++) {
			server("setUserForum", "uid=3&fname=C" + i);
		}
		// Signing in as user 1 shows that later pages are fetched for the uid of the extra, not
		// for the signed-in user.
		signIn("1");
		MySection mine = start(MySection.class, new Intent().putExtra("uid", "3"));
		ListView list = rows(mine, R.id.listview, 20);
		loadMore(list);
		// The second page brings the data to 22 rows, so 24 items with the two extra rows, and the
		// last data row, at position 22, is C20.
		Wait.until(() -> list.getCount() == 22 + 2);
		assertEquals("C20", text(row(list, 22), R.id.title));
		assertNull(moreFooter(list)); // the short last page ends loading more
	}

	@Test
	public void joinRequestsAreAllowedOrDeniedAndOpenTheRequestersProfile() {
		// With dave's request added, bob's list holds two requests, Dave first and Carol second.
		server("setForumUsersFavorite", "uid=4&fid=12&type=1"); // dave asks to join bob's section too
		signIn("2");
		ApplyList apply = start(ApplyList.class, new Intent());
		ListView list = rows(apply, R.id.list_view, 2);
		assertEquals(Arrays.asList("Dave", "Carol"), texts(list, 1, 2, R.id.item_name));
		// Row 2 is Carol's request to section 12.
		assertEquals("申请加入[ 舞蹈学习 ]", text(row(list, 2), R.id.joinKey));
		TextView key = row(list, 2).findViewById(R.id.joinKey);
		assertTrue(key.getMaxLines() > 1); // wraps, not cut to "申请加入[…"
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.status).getVisibility());

		row(list, 2).findViewById(R.id.allowBtn).performClick();
		// Allowing Carol must turn row 2 into a status text and hide its allow button.
		Wait.until(() -> row(list, 2).findViewById(R.id.status).getVisibility() == View.VISIBLE);
		assertEquals("已通过", text(row(list, 2), R.id.status));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.allowBtn).getVisibility());
		row(list, 1).findViewById(R.id.denyBtn).performClick();
		Wait.until(() -> row(list, 1).findViewById(R.id.status).getVisibility() == View.VISIBLE);
		assertEquals("已拒绝", text(row(list, 1), R.id.status));
		// Carol is now a member of section 12 and Dave is not. The statuses for bob read -1 for
		// Dave's denied request and 1 for Carol's allowed one, in list order.
		assertTrue(field(server("getForumToUsersList", "fid=12"), "uid").contains("3"));
		assertFalse(field(server("getForumToUsersList", "fid=12"), "uid").contains("4"));
		assertEquals(Arrays.asList("-1", "1"), field(server("getUserForumAuditingList", "uid=2"), "status"));

		// Tapping the row itself, not one of its buttons, opens the requester's profile.
		list.performItemClick(row(list, 2), 2, list.getItemIdAtPosition(2));
		Intent profile = nextStarted();
		assertEquals(GeRenZhuYe.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("uid"));
	}

	@Test
	public void aShortLastPageOfJoinRequestsEndsLoadingMore() {
		for (String id : newUsers(24)) {
			server("setForumUsersFavorite", "type=1&fid=12&uid=" + id);
		}
		signIn("2");
		lastPage(start(ApplyList.class, new Intent()).findViewById(R.id.list_view), 25);
	}
}

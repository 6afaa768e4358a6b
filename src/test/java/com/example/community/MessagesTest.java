/*
 * Tests the private-message screen SendSecretSms against StandInServer, logged in as user 1.
 * conversation builds the screen with the extras the app passes and waits out the first load. The
 * tests then send text or pictures through the screen's views and read the result back both from
 * the list and from the server's getUserMessageInfo. setUp creates the picture folder and records
 * each folder it had to make; tearDown deletes the picture and then those folders.
 */
package com.example.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.community.util.ImageConfig;
import com.raldador.community.MainTab;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.server;
import static com.example.community.Steps.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private messages (SendSecretSms): the conversation, older messages, text and picture messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/** The folders of the picture path (/mnt/sdcard/demoforum, on the host) that this test made. */
	private final List<File> madeFolders = new ArrayList<>();

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		Steps.logIn("alice@example.com", "alice123");
		// The loop walks up from the picture's folder, collecting each missing ancestor, and stops
		// at the first one that exists. The list is deepest first, so the deletes in tearDown run
		// deepest first too. This matters because File.delete removes only empty folders. Example:
		// if only /mnt exists, the list is [demoforum, sdcard].
		for (File f = new File(ImageConfig.tempPicPath).getParentFile(); !f.exists(); f = f.getParentFile()) {
			madeFolders.add(f);
		}
		new File(ImageConfig.tempPicPath).getParentFile().mkdirs();
	}

	@After
	public void tearDown() {
		// The picture is deleted first, or its folder would not be empty.
		new File(ImageConfig.tempPicPath).delete();
		for (File folder : madeFolders) {
			folder.delete();
		}
	}

	/** The conversation of fromUid with toUid, once its first page has loaded. */
	private static SendSecretSms conversation(String fromUid, String toUid, String nickname) {
		Intent intent = new Intent(Steps.app(), SendSecretSms.class).putExtra("f_uid", fromUid)
				.putExtra("t_uid", toUid).putExtra("sendType", "0").putExtra("nickname", nickname);
		SendSecretSms sms = Robolectric.buildActivity(SendSecretSms.class, intent).setup().get();
		// The first page has loaded once the loading layout is gone.
		Wait.until(() -> sms.loadingLayout.getVisibility() == View.GONE);
		return sms;
	}

	private static ListView list(SendSecretSms sms) {
		return (ListView) sms.findViewById(R.id.listView);
	}

	private static int messageCount(SendSecretSms sms) {
		ListView list = list(sms);
		// Adapter count minus header and footer views: the messages alone.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The newest message between the two users, as the server keeps it. */
	private static JSONObject newestOnServer(String me, String other) {
		// The server puts the newest message at index 0. The tests call this with ("2", "1") and
		// find f_uid 1 on what user 1 sent.
		return server("getUserMessageInfo", "f_uid=" + me + "&t_uid=" + other).optJSONArray("list")
				.optJSONObject(0);
	}

	private static void sendText(SendSecretSms sms, String text) {
		((EditText) sms.findViewById(R.id.editText1)).setText(text);
		sms.findViewById(R.id.btnSend).performClick();
	}

	@Test
	public void conversationShowsBothSidesAndATextMessageReachesTheServer() {
		SendSecretSms sms = conversation("1", "2", "Bob");
		assertEquals("Bob", ((TextView) sms.findViewById(R.id.textView1)).getText().toString());
		Steps.rowWithText(list(sms), "你好，周末一起去拍照吗？");
		Steps.rowWithText(list(sms), "好啊");

		sendText(sms, "明天见");
		Steps.rowWithText(list(sms), "明天见");
		// A sent message also clears the input.
		assertEquals("", ((EditText) sms.findViewById(R.id.editText1)).getText().toString());
		JSONObject sent = newestOnServer("2", "1");
		assertEquals("明天见", sent.optString("content"));
		assertEquals("1", sent.optString("f_uid"));
	}

	@Test
	public void eachMessageCarriesItsSendersNickname() {
		ListView list = list(conversation("1", "2", "Bob"));
		Steps.rowWithText(list, "好啊");
		Map first = (Map) list.getItemAtPosition(list.getHeaderViewsCount());
		Map second = (Map) list.getItemAtPosition(list.getHeaderViewsCount() + 1);
		assertEquals("Bob: 你好，周末一起去拍照吗？", first.get("nickname") + ": " + first.get("content"));
		assertEquals("Alice: 好啊", second.get("nickname") + ": " + second.get("content"));
	}

	@Test
	public void pullingDownLoadsOlderMessagesAboveTheShownOnes() throws Exception {
		// 25 letters on top of the 2 seeded ones make 27. The first page shows 20, and the pull
		// loads the other 7 above them.
		for (int i = 1; i <= 25; i++) {
			server("sendUserMessage", "f_uid=2&t_uid=1&content=" + URLEncoder.encode("第" + i + "条", "UTF-8"));
		}
		SendSecretSms sms = conversation("1", "2", "Bob");
		Wait.until(() -> messageCount(sms) == 20);

		Steps.pullDown(list(sms));
		Wait.until(() -> messageCount(sms) == 27);
		ListView list = list(sms);
		// The oldest seeded message must now be the first row.
		View oldest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(Steps.shows(oldest, "你好，周末一起去拍照吗？"));
	}

	@Test
	public void galleryAndCameraPicturesAreSentAsPictureMessages() throws Exception {
		SendSecretSms sms = conversation("1", "2", "Bob");
		sms.findViewById(R.id.btnPicture).performClick();
		assertEquals(View.VISIBLE, sms.findViewById(R.id.picker_layout).getVisibility());
		sms.findViewById(R.id.from_gallery).performClick();
		assertEquals(View.GONE, sms.findViewById(R.id.picker_layout).getVisibility());
		// A 48×24 picture. The server keeps empty content, a .jpg name and width 48.
		ReplyTest.pickFromGallery(sms, 48, 24);
		Wait.until(() -> messageCount(sms) == 3);
		JSONObject sent = newestOnServer("2", "1");
		assertEquals("", sent.optString("content"));
		assertTrue(sent.optString("image").endsWith(".jpg"));
		assertEquals("48", sent.optString("imageWidth"));

		// Registered before the camera click, so the capture intent gets a file Uri to write to.
		MediaStoreProvider.register();
		sms.findViewById(R.id.btnPicture).performClick();
		sms.findViewById(R.id.from_camera).performClick();
		PostTopicTest.takePhoto(sms, 30, 20);
		Wait.until(() -> messageCount(sms) == 4);
		assertEquals("30", newestOnServer("2", "1").optString("imageWidth"));
		new File(ImageConfig.tempPicPath).delete();
	}

	@Test
	public void readingAConversationRefreshesTheUnreadCount() {
		// Set to 5 so that a change to 0 proves a refresh happened; the server counts 1 unread
		// letter.
		MainTab.unreadMessageCount = 5;
		assertEquals("1", server("getUserMsgNum", "uid=1").optString("msgNum1"));
		conversation("1", "3", "Carol");
		Wait.until(() -> MainTab.unreadMessageCount == 0);
	}

	@Test
	public void anExpiredSessionSendsTheUserToLogin() {
		// uid 99 has no session, so the server refuses both loading and sending.
		SendSecretSms sms = conversation("99", "2", "Bob");
		assertEquals("请先登录", Steps.nextToast()); // the first page's answer
		// Clears the first toast so that nextToast sees only the send's answer.
		ShadowToast.reset();
		sendText(sms, "在吗");
		assertEquals("没有登录或登录超时", Steps.nextToast());
		assertEquals(Login.class.getName(), startedClass(nextStarted()));
		assertTrue(sms.isFinishing());
		JSONArray messages = server("getUserMessageInfo", "f_uid=1&t_uid=2").optJSONArray("list");
		// The refused text must not reach the server.
		assertFalse(messages.toString().contains("在吗"));
	}
}

/*
 * Drives the reply screen under Robolectric against StandInServer, from a topic's reply button to
 * the stored post and the topic's refreshed list. Before each test the server, the toasts,
 * external storage and any queued recognizer text are reset, and the microphone source is switched
 * on. After each test the audio source is cleared, open topic screens are closed, and every
 * recorded clip and the picture file are deleted. The clip helper reads the screen's private
 * recordFilePath field by reflection, so that field name is part of what these tests rely on. The
 * tests cover a reply with emoji, voice text and a rotated picture; recording, playback, deletion
 * and re-recording of audio; and each refusal in turn.
 */
package com.example.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ui.RecognizerDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.Blobs;
import server.StandInServer;

import static com.example.community.TopicScreen.contents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replying to a topic: text, emoji, voice input, a picture, an audio clip; the topic then shows the reply. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
	/** The screen that records and its clip (a hard-coded /mnt/sdcard path, on this machine under Robolectric), removed after. */
	private Reply recorder;
	/**
	 * Holds the first clip's file separately, so it is deleted even if the screen's path later
	 * points to a new recording.
	 */
	private File recorded;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		ShadowToast.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecognizerDialog.setResultText(null);
		Forum.useMicrophone();
	}

	@After
	public void tearDown() {
		RecognizerDialog.setResultText(null);
		ShadowAudioRecord.clearSource();
		// Closes the topic screens opened through TopicScreen.open, so none of them is still
		// around in the next test.
		TopicScreen.closeAll();
		if (recorder != null && clip(recorder) != null) {
			clip(recorder).delete();
		}
		if (recorded != null) {
			recorded.delete();
		}
		// The file may be missing; delete then returns false, so no check is needed.
		new File(Environment.getExternalStorageDirectory(), "demoforum/topic_pic.jpg").delete();
	}

	/** The audio clip the screen recorded, if any. */
	static File clip(Reply r) {
		String path = ReflectionHelpers.getField(r, "recordFilePath");
		return path == null || path.isEmpty() ? null : new File(path);
	}

	static Reply reply(String pid, String fid) {
		// Starts the reply screen directly for a topic and section, without the topic's reply
		// button, with all three quote extras set to "0".
		return Steps.start(Reply.class, new Intent(Steps.app(), Reply.class).putExtra("pid", pid)
				.putExtra("fid", fid).putExtra("quoteUserID", "0").putExtra("quoteID", "0").putExtra("quoteNO", "0"));
	}

	static EditText content(Reply r) {
		return (EditText) r.findViewById(R.id.submit_topic_content);
	}

	/** Picks a picture (w x h PNG) in the gallery the screen opened. */
	static void pickFromGallery(Activity screen, int w, int h) {
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A fixed content URI whose bytes the shadow resolver serves from an in-memory PNG, so no
		// gallery file has to exist.
		Uri picture = Uri.parse("content://media/external/images/media/42");
		shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(Blobs.png("gallery", w, h)));
		// The picked URI comes back as the result intent's data, the way a gallery picker returns
		// it.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	@Test
	public void replyWithEmojiVoiceAndPictureShowsInTheTopic() {
		Forum.signIn("bob@example.com", "bob123");
		Topic t = TopicScreen.open("101");
		t.findViewById(R.id.layoutReply).performClick();
		Intent started = Steps.started(Reply.class);
		assertEquals("101", started.getStringExtra("pid"));
		// The section id 11 comes from the topic screen, not from the test: topic 101 belongs to
		// section 11.
		assertEquals("11", started.getStringExtra("fid"));
		Reply r = Steps.start(Reply.class, started);

		content(r).setText("同意");
		r.findViewById(R.id.toggle_emoji).performClick();
		Forum.tapEmoji(0);
		RecognizerDialog.setResultText("，我也想买");
		r.findViewById(R.id.voice_input).performClick();
		Wait.until(() -> content(r).getText().toString().endsWith("，我也想买"));
		String text = content(r).getText().toString();
		assertEquals("同意\uD83D\uDE04，我也想买", text);

		r.findViewById(R.id.pick_image).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.picker_layout).getVisibility());
		r.findViewById(R.id.from_gallery).performClick();
		// The picture is 32 x 16; the rotate-left click below should make the server record it as
		// width 16 and height 32.
		pickFromGallery(r, 32, 16);
		assertEquals(View.VISIBLE, r.findViewById(R.id.image_tool_layout).getVisibility());
		r.findViewById(R.id.rotate_left_all).performClick();

		Steps.clickForToast(r.findViewById(R.id.send_button), "回复成功");
		assertTrue(r.isFinishing());
		// The topic reloads after the reply screen closes; five entries mean the new reply was
		// added fifth, at index 4, which is what the next line compares.
		Wait.until(() -> contents(t).size() == 5);
		assertEquals(text, contents(t).get(4));
		// Index 4 of topic 101's posts is the new reply, and it must carry the same text plus an
		// uploaded image.
		JSONObject sent = Forum.posts("101", "2").get(4);
		assertEquals(text, sent.optString("content"));
		assertTrue(sent.optString("image").contains("/upload/"));
		// the 32 x 16 picture was turned a quarter left before it was sent
		assertEquals("16", sent.optString("imageWidth"));
		assertEquals("32", sent.optString("imageHeight"));
	}

	@Test
	public void anAudioClipIsRecordedPlayedDeletedAndSentWithTheReply() throws InterruptedException {
		Forum.signIn("bob@example.com", "bob123");
		Reply r = recorder = reply("101", "11");
		r.findViewById(R.id.toggle_audio).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.audio_layout).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.playRecord).getVisibility());

		r.findViewById(R.id.record).performClick();
		Dialog recording = ShadowDialog.getLatestDialog();
		assertTrue(recording.isShowing());
		assertEquals("正在录音，最多允许录60秒!", ((TextView) recording.findViewById(R.id.confirm_info)).getText().toString());
		Wait.until(() -> r.recordStopped && r.playButton.getVisibility() == View.VISIBLE);
		Button done = (Button) recording.findViewById(R.id.confirm);
		assertEquals("完成录音", done.getText().toString());
		done.performClick();
		Wait.until(() -> r.audioRecord == null && !recording.isShowing());
		File clip = recorded = clip(r);
		assertTrue(clip.length() > 0);

		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every player reports a 3000 ms clip, so playback can start without decoding the file;
		// the create listener collects each player the screen makes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Opening the audio panel again, now that a clip exists, shows the delete button along
		// with play.
		r.findViewById(R.id.toggle_audio).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.deleteRecord).getVisibility());
		r.findViewById(R.id.playRecord).performClick();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		// The player's data source must be exactly the recorded file's path.
		assertEquals(DataSource.toDataSource(clip.getPath()), shadowOf(players.get(0)).getDataSource());

		r.findViewById(R.id.deleteRecord).performClick();
		r.findViewById(R.id.toggle_audio).performClick();
		// After delete and reopening the panel, play and delete are both hidden again, so the
		// screen no longer holds a clip.
		assertEquals(View.GONE, r.findViewById(R.id.playRecord).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.deleteRecord).getVisibility());

		// a clip recorded again goes with the reply, with its length in seconds
		r.findViewById(R.id.record).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		Wait.until(() -> r.recordStopped);
		// Sleeping 1100 ms makes the clip last a little over one second, so its duration sent in
		// whole seconds is 1.
		Thread.sleep(1100);
		again.findViewById(R.id.confirm).performClick();
		Wait.until(() -> r.audioRecord == null && !again.isShowing());
		content(r).setText("听听这段");
		Steps.clickForToast(r.findViewById(R.id.send_button), "回复成功");
		// Index 4 again: setUp reset the server, so no reply from the first test is in this topic.
		JSONObject sent = Forum.posts("101", "2").get(4);
		assertTrue(sent.optString("mp3url").contains("/upload/"));
		assertEquals("1", sent.optString("mp3_duration"));
	}

	@Test
	public void emptyReplyMissingCardAndServerRefusalAreShown() throws IOException {
		Forum.signIn("carol@example.com", "carol123");
		Reply r = recorder = reply("103", "12");
		// Empty content is refused on the screen before anything is sent to the server.
		Steps.clickForToast(r.findViewById(R.id.send_button), "内容不能为空哦");

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowDialog.reset();
		// With storage removed, the record button must refuse without opening a dialog; the dialog
		// reset above makes the null check meaningful.
		Steps.clickForToast(r.findViewById(R.id.record), "请插入SD卡！");
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(null, clip(r));

		// a file where the recordings' folder should be: nothing is recorded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Steps.clickWithoutFolder(r.findViewById(R.id.record), "/mnt/sdcard/appdata", "无法创建录音文件！");
		assertEquals(null, ShadowDialog.getLatestDialog());

		// carol has not joined section 12, which only members may post in
		content(r).setText("我也来");
		// This refusal comes from the server, because the content is filled in by now.
		Steps.clickForToast(r.findViewById(R.id.send_button), "请先加入该版块");
		// The test waits for the loading overlay to hide, so the refused request is over before it
		// checks that the screen stays open.
		Wait.until(() -> r.loadingLayout.getVisibility() == View.GONE);
		assertFalse(r.isFinishing());
		// The topic as read from the server must not contain the refused text.
		assertFalse(Forum.get("getForumPostsInfo", "id", "103", "uid", "3").toString().contains("我也来"));
	}
}

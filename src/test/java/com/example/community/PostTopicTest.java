/*
 * Drives the topic-posting screen under Robolectric against StandInServer, from a section's post
 * button through to the thread the server stores. Before each test the server, the toasts,
 * external storage and any queued voice-recognition text are reset, and the microphone source is
 * switched on. After each test the recognizer and audio-record sources are cleared, and the
 * recorded clip and the camera photo are deleted so nothing carries over. The clip helper reads
 * the screen's private audioPath field by reflection, so renaming that field breaks both tearDown
 * and the assertions. One test walks the full posting path and then checks the server's JSON; the
 * other checks each refusal in turn on a single screen.
 */
package com.example.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.ui.RecognizerDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import server.Blobs;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a topic from a section: title, content with emoji and voice input, a label, a photo, an audio clip. */
@RunWith(RobolectricTestRunner.class)
public class PostTopicTest {
	/** The screen that records, whose clip (a hard-coded /mnt/sdcard path, on this machine under Robolectric) is removed after. */
	private PostTopic recorder;

	@Before
	public void setUp() {
		// start comes before reset, so the server is running before its data is put back to the
		// seeded state each test begins from.
		StandInServer.start();
		StandInServer.reset();
		ShadowToast.reset();
		// Tests that switch storage to removed count on this line to make it mounted again for the
		// next test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Null means no recognizer result is queued; a test sets its text just before pressing a
		// voice button.
		RecognizerDialog.setResultText(null);
		Forum.useMicrophone();
	}

	@After
	public void tearDown() {
		RecognizerDialog.setResultText(null);
		ShadowAudioRecord.clearSource();
		// recorder stays null in tests that never open a recording screen, and clip returns null
		// when no path was set, so both checks are needed before deleting.
		if (recorder != null && clip(recorder) != null) {
			clip(recorder).delete();
		}
		// The photo file may not exist if no photo was taken; File.delete then just returns false,
		// so this line needs no guard.
		new File(Environment.getExternalStorageDirectory(), "demoforum/topic_pic.jpg").delete();
	}

	/** The audio clip the screen recorded, if any. */
	static File clip(PostTopic p) {
		String path = ReflectionHelpers.getField(p, "audioPath");
		// An empty path counts as no clip, the same as null, so callers only ever test for null.
		return path == null || path.isEmpty() ? null : new File(path);
	}

	static List<String> titlesShown(Subject_list section) {
		// Reads the R.id.title text of every row in the section's topic list; callers poll it with
		// Wait.until because the rows fill in after the screen starts.
		return Forum.rowTexts((ListView) section.findViewById(R.id.topic_list), R.id.title);
	}

	static PostTopic postTopic(String sectionId) {
		// Opens the posting screen directly for a section id, without going through the section
		// screen's post button.
		return Steps.start(PostTopic.class, new Intent(Steps.app(), PostTopic.class)
				.putExtra("section_id", sectionId).putExtra("section_tou_xiang_url", ""));
	}

	/** Takes a photo (w x h) with the camera the screen opens, written where the screen asked. */
	static void takePhoto(Activity screen, int w, int h) throws IOException {
		// Must be called right after the camera button is clicked: it takes the next activity
		// started for result, and the assertion fails if that is not an image-capture intent.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen picks the output file through EXTRA_OUTPUT, so the test writes the PNG
		// exactly where the screen will read it back.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The folder under external storage may not exist on a fresh run, so it is created before
		// the file is opened.
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write(Blobs.png("photo", w, h));
		out.close();
		// RESULT_OK is sent with no data intent, as a camera does after writing to EXTRA_OUTPUT;
		// the screen then has to load the file itself.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void topicWithLabelPhotoAndAudioAppearsInItsSection() throws IOException {
		Forum.signIn("alice@example.com", "alice123");
		Subject_list section = Steps.start(Subject_list.class,
				new Intent(Steps.app(), Subject_list.class).putExtra("id", "11"));
		// Three is the number of topics the section shows before posting; waiting for them makes
		// sure the first load is done before post is clicked.
		Wait.until(() -> titlesShown(section).size() == 3);
		section.findViewById(R.id.post_button).performClick();
		// The section starts the posting screen for result, and this same intent is used later to
		// hand RESULT_OK back to it.
		ShadowActivity.IntentForResult started = shadowOf(section).getNextStartedActivityForResult();
		assertEquals(PostTopic.class.getName(), started.intent.getComponent().getClassName());
		PostTopic p = recorder = Steps.start(PostTopic.class, started.intent);

		((EditText) p.findViewById(R.id.edit_title)).setText("夜景怎么拍");
		EditText content = (EditText) p.findViewById(R.id.edit_text_2);
		content.setText("求教");
		// A down event on the content field comes before the emoji and voice input, which must end
		// up in this field, as the assertion below checks.
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		p.findViewById(R.id.post_topic_emoji_button).performClick();
		Forum.tapEmoji(0);
		RecognizerDialog.setResultText("三脚架");
		p.findViewById(R.id.post_topic_voice_btn).performClick();
		// The recognized text arrives after a delay, so the test waits for it before comparing the
		// whole string: typed text, then emoji, then recognized words.
		Wait.until(() -> content.getText().toString().endsWith("三脚架"));
		assertEquals("求教\uD83D\uDE04三脚架", content.getText().toString());

		p.findViewById(R.id.title_right_btn).performClick();
		// The label picker appears only after a delay, so the test waits for the latest
		// AlertDialog before reading its items.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog labels = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("风光", "人像", "器材"), Arrays.asList(shadowOf(labels).getItems()));
		// Item 1 is the second of the three labels shown, and the server query further down
		// filters on that label.
		shadowOf(labels).clickOnItem(1);

		p.findViewById(R.id.attach_btn).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.shareable_list).getVisibility());
		MediaStoreProvider.register();
		p.findViewById(R.id.share_take_photo_button).performClick();
		// The photo is 20 wide and 10 high; the rotate-right click below should make the server
		// record it as 10 x 20.
		takePhoto(p, 20, 10);
		assertEquals(View.VISIBLE, p.findViewById(R.id.post_topic_image_preview_panel).getVisibility());
		p.findViewById(R.id.post_topic_image_preview_rotate_right_button).performClick();

		p.findViewById(R.id.post_topic_audio_btn).performClick();
		p.findViewById(R.id.post_topic_record_button).performClick();
		Dialog recording = ShadowDialog.getLatestDialog();
		// The test waits until the screen reports that it is recording before confirming, so the
		// confirm click does not come before any audio is captured.
		Wait.until(() -> p.recording);
		recording.findViewById(R.id.confirm).performClick();
		// The clip is only measured once audioRecord is null and the dialog is gone, meaning the
		// recording has been finished.
		Wait.until(() -> p.audioRecord == null && !recording.isShowing());
		assertTrue(clip(p).length() > 0);

		Steps.clickForToast(p.findViewById(R.id.submit_btn), "发贴成功");
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// Robolectric does not pass the finished screen's result back on its own, so the test
		// delivers it to the section, which then reloads its list.
		shadowOf(section).receiveResult(started.intent, Activity.RESULT_OK, null);
		Wait.until(() -> titlesShown(section).contains("夜景怎么拍"));

		// Querying by the label chosen at item 1 shows that the label was stored with the topic,
		// not just the title.
		JSONObject labelled = Forum.get("getForumPostsList", "forumID", "11", "uid", "1", "label", "人像");
		assertTrue(labelled.toString().contains("夜景怎么拍"));
		String id = null;
		// Scans the labelled list for the new title to get its id; if no row matches, id stays
		// null and the thread lookup below cannot find the post.
		for (int i = 0; i < labelled.optJSONArray("list").length(); i++) {
			if (labelled.optJSONArray("list").optJSONObject(i).optString("title").equals("夜景怎么拍")) {
				id = labelled.optJSONArray("list").optJSONObject(i).optString("id");
			}
		}
		// Element 0 of the thread is the topic's own first post, which carries the content and the
		// attachments.
		JSONObject thread = Forum.posts(id, "1").get(0);
		assertEquals("求教\uD83D\uDE04三脚架", thread.optString("content"));
		// Upload paths show that the clip and the photo went through the upload step rather than
		// staying local file paths.
		assertTrue(thread.optString("mp3url").contains("/upload/"));
		assertTrue(thread.optString("image").contains("/upload/"));
		// the 20 x 10 photo was turned a quarter right before it was sent
		assertEquals("10", thread.optString("imageWidth"));
		assertEquals("20", thread.optString("imageHeight"));
	}

	@Test
	public void missingTitleContentOrCardAndTheServersRefusalAreShown() throws IOException {
		Forum.signIn("carol@example.com", "carol123");
		PostTopic p = recorder = postTopic("12");
		// The title is checked before the content, so a blank form reports the missing title
		// first.
		Steps.clickForToast(p.findViewById(R.id.submit_btn), "标题不能为空哦");
		p.titleEdit.setText("我也来");
		Steps.clickForToast(p.findViewById(R.id.submit_btn), "内容不能为空哦");

		// With storage removed, the record button must refuse before opening any dialog;
		// ShadowDialog.reset clears earlier dialogs, so a null latest dialog means none was
		// opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowDialog.reset();
		Steps.clickForToast(p.findViewById(R.id.post_topic_record_button), "请插入SD卡！");
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(null, clip(p));

		// a file where the recordings' folder should be: nothing is recorded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The path and the expected error toast are passed together; the dialog check below
		// confirms that recording never began.
		Steps.clickWithoutFolder(p.findViewById(R.id.post_topic_record_button), "/mnt/sdcard/raldador", "无法创建录音文件！");
		assertEquals(null, ShadowDialog.getLatestDialog());

		// carol has not joined section 12, which only members may post in
		p.contentEdit.setText("报个到");
		// This refusal comes from the server, because both title and content are filled in by now.
		Steps.clickForToast(p.findViewById(R.id.submit_btn), "请先加入该版块");
		// The test waits for the loading overlay to close, so the refused request has finished
		// before it checks that the screen stays open.
		Wait.until(() -> p.loadingLayout.getVisibility() == View.GONE);
		assertFalse(p.isFinishing());
		// The server's post list for section 12 must not contain the refused title.
		assertFalse(Forum.get("getForumPostsList", "forumID", "12", "uid", "2").toString().contains("我也来"));
	}
}

/*
 * Opens MyMediaPlayer with a file_path extra and checks how it handles a downloaded file and a
 * URL. A stored video differs from a plain MP4 only in its first and last four bytes. The player
 * restores those while it plays and puts the stored form back after destroy, which is why the test
 * ends with pause, stop and destroy. For a URL the player streams the video and keeps its controls
 * hidden until playback completes.
 */
package cn.raldador.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cn.raldador.app.player.MyMediaPlayer;

import com.example.community.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.Arrays;

import static cn.raldador.app.CourseFixture.FREE_VIDEO;
import static cn.raldador.app.CourseFixture.FREE_VIDEO_URL;
import static cn.raldador.app.CourseFixture.downloadFreeVideo;
import static cn.raldador.app.CourseFixture.downloaded;
import static cn.raldador.app.CourseFixture.shown;
import static cn.raldador.app.CourseFixture.videos;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The course video player, MyMediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Before
	public void setUp() throws Exception {
		CourseFixture.setUp();
	}

	@After
	public void tearDown() {
		CourseFixture.tearDown();
	}

	private static ActivityController<MyMediaPlayer> player(String filePath) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMediaPlayer.class)
				.putExtra("file_path", filePath);
		// setup() runs the whole start-up, so the video source is set and the posts request is
		// sent before the test looks.
		return Robolectric.buildActivity(MyMediaPlayer.class, intent).setup();
	}

	@Test
	public void downloadedVideoIsUnscrambledWhilePlayingAndScrambledBackAfter() throws Exception {
		downloadFreeVideo(videos("201", "30"));
		byte[] stored = Files.readAllBytes(downloaded(FREE_VIDEO).toPath());

		ActivityController<MyMediaPlayer> playing = player(FREE_VIDEO);
		MyMediaPlayer player = playing.get();
		VideoView video = (VideoView) player.findViewById(ViewIds.videoView);
		assertEquals(downloaded(FREE_VIDEO).getPath(), shadowOf(video).getVideoPath());
		// while it plays, the file is a plain MP4: it starts with its ftyp box
		byte[] played = Files.readAllBytes(downloaded(FREE_VIDEO).toPath());
		// Bytes 0 to 3 hold the box length, 24, big-endian; the next four bytes are the letters of
		// its type.
		assertArrayEquals(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' }, Arrays.copyOf(played, 8));
		// Everything between the first and last four bytes is left exactly as stored.
		assertArrayEquals(Arrays.copyOfRange(stored, 4, stored.length - 4),
				Arrays.copyOfRange(played, 4, played.length - 4));

		// the posts about the video (topic 103 of course 201, by Bob)
		TextView title = (TextView) player.findViewById(ViewIds.titleText);
		// The posts arrive asynchronously, so the test waits for the title.
		Wait.until(() -> title.getText().length() > 0);
		assertEquals("街舞入门课程推荐", title.getText().toString());
		assertEquals("Bob", ((TextView) player.findViewById(ViewIds.artistText)).getText().toString());

		playing.pause().stop().destroy();
		// After destroy, the file is byte for byte the stored form again.
		assertArrayEquals(stored, Files.readAllBytes(downloaded(FREE_VIDEO).toPath()));
	}

	@Test
	public void videoFromTheNetworkStreamsAndItsControlsShowAtTheEnd() {
		MyMediaPlayer player = player(FREE_VIDEO_URL).get();
		VideoView video = (VideoView) player.findViewById(ViewIds.videoView);
		// A URL is handed to the view as a URI, not as a file path.
		assertEquals(FREE_VIDEO_URL, shadowOf(video).getVideoURIString());
		View controls = player.findViewById(ViewIds.controlLayout);
		assertFalse(shown(controls));

		// Calling the completion listener directly acts as the end of playback; the controls then
		// appear, and the hide button removes them.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Wait.until(() -> shown(controls));
		player.findViewById(ViewIds.hideButton).performClick();
		assertFalse(shown(controls));
	}
}

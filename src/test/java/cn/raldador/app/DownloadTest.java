/*
 * Drives course video downloads through the app's UI and checks the results on disk and in the
 * database. Each test clicks buttons on a video row in the course list or in the Download
 * activity. It then waits on progress bars, button visibility or the fixture's downloading flag,
 * and compares the file with the bytes the server serves and with the rows of download_file and
 * download_info. CourseFixture.setUp and tearDown frame every test, so no download or record
 * carries over from one test to the next. The helpers build on one another: freeRow finds the row,
 * startFreeVideo waits for progress part way, and downloadPart pauses there and returns the bytes
 * kept.
 */
package cn.raldador.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadInfo;
import cn.raldador.app.player.MyMediaPlayer;

import com.example.community.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Collections;

import static cn.raldador.app.CourseFixture.FREE_VIDEO;
import static cn.raldador.app.CourseFixture.FREE_VIDEO_URL;
import static cn.raldador.app.CourseFixture.downloadFreeVideo;
import static cn.raldador.app.CourseFixture.downloaded;
import static cn.raldador.app.CourseFixture.downloading;
import static cn.raldador.app.CourseFixture.message;
import static cn.raldador.app.CourseFixture.query;
import static cn.raldador.app.CourseFixture.shown;
import static cn.raldador.app.CourseFixture.shownDialog;
import static cn.raldador.app.CourseFixture.videos;
import static cn.raldador.app.CourseFixture.waitForRow;
import static com.example.community.Steps.bytes;
import static com.example.community.Steps.nextStarted;
import static com.example.community.Steps.row;
import static com.example.community.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Downloading a course video (Range requests into the download folder, progress, pause and resume,
 * the record in download.db) and "我的下载" with its downloading and downloaded lists.
 * The stand-in server sends a video at about 40 KB/s, so a 64 KB video takes 1.6 s.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Title used to find the video's row, both in the course list and in both lists of My
	 * Downloads.
	 */
	private static final String TITLE = "第1课 基本步伐";

	@Before
	public void setUp() throws Exception {
		CourseFixture.setUp();
	}

	@After
	public void tearDown() {
		CourseFixture.tearDown();
	}

	private static View freeRow(Subcategory videos) {
		// The row is looked up afresh on every call because a ListView recycles its row views, so
		// a row view kept from earlier may since show another item.
		return waitForRow(videos.listView, TITLE);
	}

	/** Starts the free video's download from its row and waits for its first progress on the row. */
	private static void startFreeVideo(Subcategory videos) {
		freeRow(videos).findViewById(ViewIds.buyFreeButton).performClick();
		// The wait is for progress strictly between 0 and the maximum, so bytes have arrived but
		// the download has not finished. A pause clicked after this therefore meets a running
		// download.
		Wait.until(() -> {
			ProgressBar bar = (ProgressBar) row(videos.listView, TITLE).findViewById(ViewIds.progressBar);
			return bar.getProgress() > 0 && bar.getProgress() < bar.getMax();
		});
	}

	/** Starts the free video's download, pauses it part way and returns the bytes then on disk. */
	private static long downloadPart(Subcategory videos) {
		startFreeVideo(videos);
		freeRow(videos).findViewById(ViewIds.pause_button).performClick();
		// Pausing only asks the download to stop. Waiting for the downloading flag to clear keeps
		// the file length read next from changing while it is read.
		Wait.until(() -> !downloading());
		return downloaded(FREE_VIDEO).length();
	}

	private static Download myDownloads() {
		// setup() runs create, start and resume, so the activity has built its lists before a test
		// looks at them.
		return Robolectric.buildActivity(Download.class).setup().get();
	}

	private static ListView downloadingList(Download mine) {
		return (ListView) mine.findViewById(ViewIds.downloadingList);
	}

	@Test
	public void freeVideoDownloadsIntoTheDownloadFolderWithProgressOnItsRow() throws Exception {
		Subcategory videos = videos("201", "30");
		freeRow(videos).findViewById(ViewIds.buyFreeButton).performClick();
		// The click answers at once with a dialog, and the row swaps the free button for the
		// download layout.
		assertEquals("己添加到下载列表！\n可进入\"我的下载\"查看下载进度。", message(shownDialog()));
		assertFalse(shown(freeRow(videos).findViewById(ViewIds.buyFreeButton)));
		assertTrue(shown(freeRow(videos).findViewById(ViewIds.downloadLayout)));

		Wait.until(() -> ((ProgressBar) freeRow(videos).findViewById(ViewIds.progressBar)).getProgress() > 0);
		View row = freeRow(videos);
		ProgressBar bar = (ProgressBar) row.findViewById(ViewIds.progressBar);
		// The bar's maximum is the file size in bytes: 64 KB is 65536.
		assertEquals(65536, bar.getMax());
		// The progress text has one decimal; for example, 16384 of 65536 bytes reads 25.0%.
		assertTrue(text(row, ViewIds.progressText), text(row, ViewIds.progressText).matches("\\d+\\.\\d%"));

		// When the download completes, the play button replaces the download layout, and the file
		// must then match the served bytes exactly.
		Wait.until(() -> shown(freeRow(videos).findViewById(ViewIds.playButton)));
		assertFalse(shown(freeRow(videos).findViewById(ViewIds.downloadLayout)));
		assertArrayEquals(bytes(FREE_VIDEO_URL), Files.readAllBytes(downloaded(FREE_VIDEO).toPath()));
		// Only one download_file row exists, with user 1, size 65536, status 1 for finished, the
		// URL and subject 301. The download_info range record is removed once the download is
		// done.
		assertEquals(Collections.singletonList(FREE_VIDEO + "|1|65536|1|" + FREE_VIDEO_URL + "|301"),
				query("select name, user, size, status, url, subject_id from download_file"));
		assertEquals(Collections.emptyList(), query("select * from download_info"));
	}

	@Test
	public void aLargeDownloadShowsItsPercentOnItsRow() {
		// A 60,000,000-byte entry, half done, is put straight into the downloading map with no
		// request made. DownloadDao.getInstance runs before getDownloadingMap is touched.
		DownloadInfo big = new DownloadInfo(FREE_VIDEO, null, "1", 60000000, null, "301");
		big.setDownloaded(30000000);
		DownloadDao.getInstance(RuntimeEnvironment.getApplication());
		DownloadDao.getDownloadingMap().put(FREE_VIDEO, big);
		// 30000000 of 60000000 is expected as 50% with no decimal, unlike the tenths of a percent
		// the 64 KB download shows.
		assertEquals("50%", text(freeRow(videos("201", "30")), ViewIds.progressText));
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		Subcategory videos = videos("201", "30");
		long kept = downloadPart(videos);
		// A pause part way must leave between 1 and 65535 bytes on disk.
		assertTrue(kept + " bytes", kept > 0 && kept < 65536);
		assertTrue(shown(freeRow(videos).findViewById(ViewIds.resume_button)));
		assertFalse(shown(freeRow(videos).findViewById(ViewIds.pause_button)));
		// the record of the paused download
		assertEquals(Collections.singletonList("0|65535|" + kept),
				query("select start_pos, end_pos, compelete_size from download_info where name = ?", FREE_VIDEO));
		// The download_info record above spans bytes 0 to 65535, which is the inclusive last byte
		// of a 65536-byte file, as in an HTTP Range header. Its compelete_size equals the length
		// on disk, so a resume can continue from there. The download_file status is 0 while
		// paused.
		assertEquals(Collections.singletonList("0"), query("select status from download_file"));

		// Resuming must append from the kept length; any wrong offset would make the final bytes
		// differ from the served file.
		freeRow(videos).findViewById(ViewIds.resume_button).performClick();
		Wait.until(() -> shown(freeRow(videos).findViewById(ViewIds.playButton)));
		assertArrayEquals(bytes(FREE_VIDEO_URL), Files.readAllBytes(downloaded(FREE_VIDEO).toPath()));
	}

	@Test
	public void myDownloadsPausesARunningDownloadAndResumesItToTheEnd() throws Exception {
		freeRow(videos("201", "30")).findViewById(ViewIds.buyFreeButton).performClick();
		// The test waits until the download runs before opening My Downloads, so the row appears
		// in the downloading list with pause shown.
		Wait.until(CourseFixture::downloading);
		Download mine = myDownloads();
		ListView list = downloadingList(mine);
		View row = waitForRow(list, TITLE);
		assertEquals(FREE_VIDEO, text(row, ViewIds.fileNameText));
		// The size text is 65536 / 1024 = 64.00K.
		assertEquals("64.00K", text(row, ViewIds.sizeText));
		assertTrue(shown(row.findViewById(ViewIds.pauseButton)));
		assertFalse(shown(row.findViewById(ViewIds.startButton)));

		// The buttons swap at once on the click, before the download has stopped; the wait below
		// covers the stop.
		row.findViewById(ViewIds.pauseButton).performClick();
		assertTrue(shown(row.findViewById(ViewIds.startButton)));
		assertFalse(shown(row.findViewById(ViewIds.pauseButton)));
		Wait.until(() -> !downloading());
		long kept = downloaded(FREE_VIDEO).length();
		assertTrue(kept + " bytes", kept < 65536);
		// The stored compelete_size matches the file length once the download has stopped.
		assertEquals(Collections.singletonList(String.valueOf(kept)),
				query("select compelete_size from download_info where name = ?", FREE_VIDEO));

		row.findViewById(ViewIds.startButton).performClick();
		assertTrue(shown(row.findViewById(ViewIds.pauseButton)));
		// A finished download leaves the downloading list, so an empty adapter marks the end and
		// brings up the empty text.
		Wait.until(() -> list.getAdapter().getCount() == 0);
		assertTrue(shown(mine.findViewById(ViewIds.emptyText)));
		assertArrayEquals(bytes(FREE_VIDEO_URL), Files.readAllBytes(downloaded(FREE_VIDEO).toPath()));

		// The finished video then appears in the downloaded tab's list.
		mine.findViewById(ViewIds.downloadedTab).performClick();
		assertEquals(FREE_VIDEO, text(waitForRow((ListView) mine.findViewById(ViewIds.downloadedList), TITLE),
				ViewIds.fileNameText));
	}

	@Test
	public void myDownloadsResumesAPausedDownloadAfterTheAppStartsAgain() throws Exception {
		long kept = downloadPart(videos("201", "30"));
		// After CourseFixture.restartDownloads, as after a new start of the app, the row has to be
		// rebuilt from the stored record.
		CourseFixture.restartDownloads();
		Download mine = myDownloads();
		ListView list = downloadingList(mine);
		View row = waitForRow(list, TITLE);
		assertEquals(FREE_VIDEO, text(row, ViewIds.fileNameText));
		// A paused row shows the kept bytes, formatted by FileSizeUtils, instead of a percent,
		// next to the total of 64.00K.
		assertEquals(FileSizeUtils.formatFileSize((int) kept), text(row, ViewIds.progressText));
		assertEquals("64.00K", text(row, ViewIds.sizeText));

		row.findViewById(ViewIds.startButton).performClick();
		Wait.until(() -> list.getAdapter().getCount() == 0);
		assertArrayEquals(bytes(FREE_VIDEO_URL), Files.readAllBytes(downloaded(FREE_VIDEO).toPath()));
		// The status goes from 0 to 1 once the resumed download ends.
		assertEquals(Collections.singletonList("1"), query("select status from download_file"));
	}

	@Test
	public void myDownloadsShowsAPausedDownloadAndDeletesItWithItsFile() {
		long kept = downloadPart(videos("201", "30"));
		Download mine = myDownloads();
		ListView list = downloadingList(mine);
		View row = waitForRow(list, TITLE);
		assertEquals(FileSizeUtils.formatFileSize((int) kept), text(row, ViewIds.progressText));
		// The bar's progress is the kept byte count, the same number as the stored record.
		assertEquals(kept, ((ProgressBar) row.findViewById(ViewIds.progressBar)).getProgress());
		assertTrue(shown(row.findViewById(ViewIds.startButton)));

		// Delete acts at once: with no wait, the row, the partial file and both records must
		// already be gone.
		row.findViewById(ViewIds.deleteButton).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(shown(mine.findViewById(ViewIds.emptyText)));
		assertFalse(downloaded(FREE_VIDEO).exists());
		assertEquals(Collections.emptyList(), query("select name from download_file"));
		assertEquals(Collections.emptyList(), query("select name from download_info"));
	}

	@Test
	public void downloadedVideoPlaysAndIsDeletedWithItsRecord() {
		// downloadFreeVideo leaves a finished video, so only the downloaded list holds it.
		downloadFreeVideo(videos("201", "30"));
		Download mine = myDownloads();
		mine.findViewById(ViewIds.downloadedTab).performClick();
		// Choosing the downloaded tab hides the downloading panel.
		assertFalse(shown(mine.findViewById(ViewIds.downloadingPanel)));
		ListView list = (ListView) mine.findViewById(ViewIds.downloadedList);
		View row = waitForRow(list, TITLE);
		assertEquals(FREE_VIDEO, text(row, ViewIds.fileNameText));
		assertEquals("64.00K", text(row, ViewIds.sizeText));

		row.findViewById(ViewIds.playButton).performClick();
		Intent play = nextStarted();
		assertEquals(MyMediaPlayer.class.getName(), play.getComponent().getClassName());
		// The extra carries the same value that is stored as the download's name; MyMediaPlayer
		// turns it into the file in the download folder, as PlayerTest checks.
		assertEquals(FREE_VIDEO, play.getStringExtra("file_path"));

		// Earlier toasts are cleared so that the latest toast is the one from the delete.
		ShadowToast.reset();
		row.findViewById(ViewIds.deleteButton).performClick();
		assertEquals("视频文件已被删除", ShadowToast.getTextOfLatestToast());
		// The row disappears some time after the click, so the test waits for it.
		Wait.until(() -> row(list, TITLE) == null);
		assertFalse(downloaded(FREE_VIDEO).exists());
		assertEquals(Collections.emptyList(), query("select name from download_file"));
	}
}

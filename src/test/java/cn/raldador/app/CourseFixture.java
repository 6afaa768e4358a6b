package cn.raldador.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadThread;

import com.example.community.Steps;
import com.example.community.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static com.example.community.Steps.row;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the course tests: the stand-in server from its seed, alice (id 1) logged in, a
 * mounted SD card with room, a download store that starts empty; and the download folder removed
 * afterwards.
 */
final class CourseFixture {
	/** Course 201 "街舞入门" (￥30): video 301 (free, jiewu_01.mp4) and 302 (paid, jiewu_02.mp4). */
	static final String FREE_VIDEO = "jiewu_01.mp4";
	static final String PAID_VIDEO = "jiewu_02.mp4";
	static final String FREE_VIDEO_URL = "http://playapi.appvendor.example/video/301/jiewu_01.mp4";
	static final String PAID_VIDEO_URL = "http://playapi.appvendor.example/video/302/jiewu_02.mp4";

	private CourseFixture() {
	}

	static void setUp() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		Steps.signIn("1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// DownloadDao is a singleton kept in a static field, which outlives the test's application
		restartDownloads();
	}

	/** Drops the download store's singleton and its caches, as a new start of the app does. */
	static void restartDownloads() throws ReflectiveOperationException {
		Field instance = DownloadDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void tearDown() {
		Wait.until(() -> !downloading());
		delete(new File(FileSizeUtils.getDownloadDir()));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static File downloaded(String name) {
		return new File(FileSizeUtils.getDownloadDir() + name);
	}

	static AlertDialog shownDialog() {
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	static Subcategory videos(String courseId, String price) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Subcategory.class)
				.putExtra("tid", courseId).putExtra("price", price);
		return Robolectric.buildActivity(Subcategory.class, intent).setup().get();
	}

	/** The list's row that shows text, once it does (Steps.row, without its layout pass). */
	static View waitForRow(ListView list, String text) {
		Wait.until(() -> row(list, text) != null);
		return row(list, text);
	}

	/** Taps a dialog button; the dialog calls its listener from the main looper. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Downloads course 201's free video from its row, to the end. */
	static void downloadFreeVideo(Subcategory videos) {
		waitForRow(videos.listView, "第1课 基本步伐").findViewById(ViewIds.buyFreeButton).performClick();
		Wait.until(() -> shown(row(videos.listView, "第1课 基本步伐").findViewById(ViewIds.playButton)));
	}

	/** Whether a download thread of the app is still running. */
	static boolean downloading() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DownloadThread && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** Rows of a query on the app's download.db, each as its columns joined by "|". */
	static List<String> query(String sql, String... args) {
		File path = RuntimeEnvironment.getApplication().getDatabasePath("download.db");
		List<String> rows = new ArrayList<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.append(i == 0 ? "" : "|").append(cursor.getString(i));
				}
				rows.add(row.toString());
			}
		} finally {
			db.close();
		}
		return rows;
	}
}

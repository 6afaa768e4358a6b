/*
 * Persists download records in two SQLite tables and mirrors them in static in-memory maps.
 * download_file holds one row per file and user, with status 0 while unfinished and 1 once
 * finished. download_info holds per-thread byte ranges and progress, keyed by file name. The
 * singleton constructor fills the downloading map from every status-0 row and the finished map
 * from the current user's status-1 rows; after that, tasks update both the maps and the tables.
 * Every query or update method is synchronized on the singleton, opens a fresh handle through
 * DownloadDbHelper, closes it before returning, and prints and swallows any exception.
 */
package cn.raldador.app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadDao {

	private Context context;

	/**
	 * The constructor replaces the static maps, so they reflect the database as of the first
	 * getInstance call. The finished map is limited to the user id stored under "id" in the "user"
	 * preferences, while the downloading map takes unfinished rows of every user.
	 */
	private DownloadDao(Context context) {
		super();
		this.context = context;
		// taskCache stays a fresh empty map; the other two are overwritten by the loads below.
		taskCache = new HashMap<String, DownloadTask>();
		downloadingMap = new HashMap<String, DownloadInfo>();
		finishedMap = new HashMap<String, DownloadInfo>();
		// 加载用户下载任务
		SharedPreferences sh = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String user = sh.getString("id", "");
		// 初始化缓存信息
		downloadingMap = loadDownloading();
		finishedMap = loadFinished(user);
	}

	private static DownloadDao instance = null;

	/**
	 * Creates the singleton on the first call and keeps that first caller's context for all later
	 * database access; context arguments on later calls are ignored.
	 */
	public static DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	/**
	 * The getters hand out these live map objects themselves, so a change made by any caller is
	 * seen by all. The maps are created as String-keyed maps but typed raw, so reads need casts,
	 * as DownloadTask does.
	 */
	private static Map taskCache = new HashMap<String, DownloadTask>();
	private static Map downloadingMap = new HashMap<String, DownloadInfo>();
	private static Map finishedMap = new HashMap<String, DownloadInfo>();

	public static Map getTaskCache() {
		return taskCache;
	}

	public static Map getDownloadingMap() {
		return downloadingMap;
	}

	public static Map getFinishedMap() {
		return finishedMap;
	}

	/**
	 * Counts download_file rows matching the name and the value in the user column. Only a count
	 * of exactly zero gives true; a failed query leaves count at -1 and returns false, which makes
	 * the insert methods skip their insert.
	 */
	private synchronized boolean isNotRecorded(String fileName, String user) {
		SQLiteDatabase db = this.openDatabase();
		Cursor cursor = null;
		int count = -1;
		try {
			cursor = db.rawQuery(
					"select count(*)  from download_file where name=? and user=?",
					new String[] { fileName, user });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return count == 0;
	}

	/**
	 * Builds a new helper on each call and returns null instead of throwing when the database
	 * cannot be opened; each caller closes what it gets.
	 */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			db = new DownloadDbHelper(context).getReadableDatabase();
		} catch (Exception e) {
			db = null;
		}
		return db;
	}

	/**
	 * Reads every status-0 row regardless of user, keyed by file name, so a later row with the
	 * same name replaces an earlier one. The downloaded count is summed from the thread rows
	 * rather than read from the progress column: threads with 100 and 250 completed bytes give
	 * 350. The nested loadThreadInfos call re-enters the lock this method already holds.
	 */
	private synchronized Map loadDownloading() {
		Cursor cursor = null;
		Map downloadingFiles = new HashMap();
		SQLiteDatabase db = openDatabase();
		try {
			cursor = db
					.rawQuery(
							"select thread_id, name, user, url,size,progress,showName from download_file where status=0",
							null);
			while (cursor.moveToNext()) {
				DownloadInfo downloadInfo = new DownloadInfo();
				String fileName = cursor.getString(1);
				downloadInfo.setStatus(0);
				downloadInfo.setFileName(fileName);
				// Column 2 (user) goes to url and column 3 (url) goes to savePath, mirroring how
				// the insert methods fill those columns.
				downloadInfo.setUrl(cursor.getString(2));
				downloadInfo.setSavePath(cursor.getString(3));
				downloadInfo.setTotalSize(cursor.getInt(4));
				// 取出线程的下载进度,计算总进度
				int downloaded = 0;
				List threadInfos = loadThreadInfos(fileName);
				Log.v("TAG", "not isFirst size=" + threadInfos.size());
				for (Iterator iterator = threadInfos.iterator(); iterator
						.hasNext();) {
					ThreadInfo threadInfo = (ThreadInfo) iterator.next();
					downloaded += threadInfo.getCompleteSize();
				}
				downloadInfo.setDownloaded(downloaded);
				// The showName column is read back as the temp path, matching the insert order.
				downloadInfo.setTempPath(cursor.getString(6));
				downloadingFiles.put(fileName, downloadInfo);
			}
			return downloadingFiles;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadingFiles;
	}

	/**
	 * Unlike loadDownloading, this filters by the given user id and takes downloaded straight from
	 * the progress column. If the query fails, it returns whatever was read so far, possibly an
	 * empty map.
	 */
	private synchronized Map loadFinished(String userId) {
		Cursor cursor = null;
		Map finishedFiles = new HashMap();
		SQLiteDatabase db = openDatabase();
		try {
			cursor = db
					.rawQuery(
							"select thread_id, name, user, url,size,progress,showName from download_file where status=1 and user=?",
							new String[] { userId });
			while (cursor.moveToNext()) {
				DownloadInfo downloadInfo = new DownloadInfo();
				String fileName = cursor.getString(1);
				downloadInfo.setStatus(1);
				downloadInfo.setFileName(fileName);
				downloadInfo.setUrl(cursor.getString(2));
				downloadInfo.setSavePath(cursor.getString(3));
				downloadInfo.setTotalSize(cursor.getInt(4));
				downloadInfo.setDownloaded(cursor.getInt(5));
				downloadInfo.setTempPath(cursor.getString(6));
				finishedFiles.put(fileName, downloadInfo);
			}
			return finishedFiles;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return finishedFiles;
	}
	
	

	/**
	 * Looks up one finished file by name across all users. The loop breaks after the first row, so
	 * with duplicates the first returned row wins; null comes back when nothing matches or the
	 * query fails.
	 */
	public synchronized DownloadInfo loadFinishedFile(String key) {
		Cursor cursor = null;
		DownloadInfo downloadInfo = null;
		SQLiteDatabase db = openDatabase();
		try {
			cursor = db
					.rawQuery(
							"select thread_id, name, user, url,size,progress,showName from download_file where status=1 and name=?",
							new String[] { key });
			while (cursor.moveToNext()) {
				downloadInfo = new DownloadInfo();
				String fileName = cursor.getString(1);
				downloadInfo.setStatus(1);
				downloadInfo.setFileName(fileName);
				downloadInfo.setUrl(cursor.getString(2));
				downloadInfo.setSavePath(cursor.getString(3));
				downloadInfo.setTotalSize(cursor.getInt(4));
				downloadInfo.setDownloaded(cursor.getInt(5));
				downloadInfo.setTempPath(cursor.getString(6));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadInfo;
	}

	/**
	 * Writes a thread's completed byte count into download_info, matching on the thread id and on
	 * the name column using the third argument.
	 */
	public synchronized void updateCompleteSize(int threadId, int completeSize,
			String url) {
		SQLiteDatabase db = this.openDatabase();
		try {
			db.execSQL(
					"update download_info set compelete_size=? where thread_id=? and name=?",
					new Object[] { Integer.valueOf(completeSize),
							Integer.valueOf(threadId), url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * Adds a status-0 download_file row only if isNotRecorded finds no row with this name and this
	 * getUrl value in the user column, so repeated calls add no duplicates. The thread_id column
	 * receives the info's status value, and subject_id receives its key.
	 */
	public synchronized void insertUnfinishedFile(DownloadInfo fileInfo) {
		SQLiteDatabase db = this.openDatabase();
		try {
			// isNotRecorded opens and closes its own handle while this one is open, re-entering
			// the lock held on this instance.
			if (this.isNotRecorded(fileInfo.getFileName(), fileInfo.getUrl())) {
				db.execSQL(
						"insert into download_file(thread_id,name, user,size,"
								+
								// 存储网络地址
								"url, progress, showName, status, subject_id) values (?,?,?,?,?,?,?,?,?)",
						new Object[] { Integer.valueOf(fileInfo.getStatus()),
								fileInfo.getFileName(), fileInfo.getUrl(),
								Integer.valueOf(fileInfo.getTotalSize()),
								fileInfo.getSavePath(),
								Integer.valueOf(fileInfo.getDownloaded()),
								fileInfo.getTempPath(), Integer.valueOf(0),
								fileInfo.getKey() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * Sets status to 1 for the matching name and user pair; if no row matches, nothing changes and
	 * no error is reported.
	 */
	public synchronized void markFinished(String name, String user) {
		SQLiteDatabase db = this.openDatabase();
		try {
			db.execSQL("update download_file set status=? where user=? and name=?",
					new Object[] { Integer.valueOf(1), user, name });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * Inserts one download_info row per ThreadInfo; an empty list inserts nothing.
	 */
	public synchronized void insertThreadInfos(List threadInfos) {
		SQLiteDatabase db = this.openDatabase();
		try {
			ThreadInfo threadInfo;
			// The insert sits in the for-update clause, so it runs after the body has fetched the
			// next element into threadInfo, inserting each element once in list order. A failing
			// insert ends the loop through the catch, and the remaining elements are not inserted.
			for (Iterator iterator = threadInfos.iterator(); iterator.hasNext(); db
					.execSQL(
							"insert into download_info(thread_id,"
									+ "start_pos, end_pos,compelete_size,"
									+ "url,name, show_name, subject_id) values (?,?,?,?,?,?,?,?)",
							new Object[] { Integer.valueOf(threadInfo.getThreadId()),
									Integer.valueOf(threadInfo.getStartPos()),
									Integer.valueOf(threadInfo.getEndPos()),
									Integer.valueOf(threadInfo.getCompleteSize()),
									threadInfo.getUrl(), threadInfo.getName(),
									threadInfo.getShowName(), threadInfo.getSubjectId() }))
				threadInfo = (ThreadInfo) iterator.next();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	// 该名称尚无线程记录时返回true
	public synchronized boolean hasThreadInfo(String url) {
		SQLiteDatabase db = this.openDatabase();
		Cursor cursor = null;
		// A failed query leaves count at -1, so the method then returns false, as if thread rows
		// existed.
		int count = -1;
		try {
			cursor = db
					.rawQuery(
							"select count(*)  from download_info where name=?",
							new String[] { url });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return count == 0;
	}

	/**
	 * Returns all thread rows for the given name, in query order. The list is empty, never null,
	 * when there are no rows or the query fails.
	 */
	public synchronized List loadThreadInfos(String url) {
		List threadInfos = new ArrayList();
		SQLiteDatabase db = this.openDatabase();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select thread_id, "
									+ "start_pos, end_pos,compelete_size,url,name,show_name,subject_id from download_info where "
									+ "name=?", new String[] { url });
			while (cursor.moveToNext()) {
				// Constructor arguments follow the select order: thread id, start, end, completed
				// size, url, name, show name, subject id.
				ThreadInfo thread = new ThreadInfo(cursor.getInt(0),
						cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7));
				threadInfos.add(thread);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return threadInfos;
	}

	/**
	 * Sets the size on every download_file row with this name, whatever the user.
	 */
	public synchronized void updateFileSize(DownloadInfo info) {
		SQLiteDatabase db = this.openDatabase();
		try {
			db.execSQL("update download_file set size = ? where name = ?",
					new Object[] { info.getTotalSize(), info.getFileName() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Removes every thread row for the name; finishDownload calls this once a file completes.
	 */
	public synchronized void deleteThreadInfos(String url) {
		SQLiteDatabase db = this.openDatabase();
		try {
			db.delete("download_info", "name=?", new String[] { url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * Deletes only the row for this name and user pair; the file's thread rows in download_info
	 * are left alone.
	 */
	public synchronized void deleteFileRecord(String name, String user) {
		SQLiteDatabase db = this.openDatabase();
		try {
			db.delete("download_file", "name=? and user=?", new String[] { name,
					user });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	public synchronized void updateThreadEndPos(List threadInfos) {
		SQLiteDatabase db = this.openDatabase();
		try {
			ThreadInfo threadInfo;
			// Each update matches on name alone, so every thread row of that file gets the current
			// element's end position. When all elements share one name, the last element's value
			// is what remains.
			for (Iterator iterator = threadInfos.iterator(); iterator.hasNext(); db
					.execSQL(
							"update download_info set end_pos=? where name=?",
							new Object[] {
									Integer.valueOf(threadInfo.getEndPos()),
									threadInfo.getName() }))
				threadInfo = (ThreadInfo) iterator.next();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Runs the same query as loadFinished but returns a list in query order, keeping
	 * duplicate-name rows that the map version would collapse.
	 */
	public synchronized List loadFinishedFiles(String userId) {
		Cursor cursor = null;
		List finishedFiles = new ArrayList();
		SQLiteDatabase db = openDatabase();
		try {
			cursor = db
					.rawQuery(
							"select thread_id, name, user, url,size,progress,showName from download_file where status=1 and user=?",
							new String[] { userId });
			while (cursor.moveToNext()) {
				DownloadInfo downloadInfo = new DownloadInfo();
				String fileName = cursor.getString(1);
				downloadInfo.setStatus(1);
				downloadInfo.setFileName(fileName);
				downloadInfo.setUrl(cursor.getString(2));
				downloadInfo.setSavePath(cursor.getString(3));
				downloadInfo.setTotalSize(cursor.getInt(4));
				downloadInfo.setDownloaded(cursor.getInt(5));
				downloadInfo.setTempPath(cursor.getString(6));
				finishedFiles.add(downloadInfo);
			}
			return finishedFiles;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return finishedFiles;
	}

	/**
	 * Same guarded insert as insertUnfinishedFile, but it writes status 1, recording a file that
	 * is already complete.
	 */
	public synchronized void insertFinishedFile(DownloadInfo fileInfo) {
		SQLiteDatabase db = this.openDatabase();
		try {
			if (this.isNotRecorded(fileInfo.getFileName(), fileInfo.getUrl())) {
				db.execSQL(
						"insert into download_file(thread_id,name, user,size,"
								+
								// 存储网络地址
								"url, progress, showName, status, subject_id) values (?,?,?,?,?,?,?,?,?)",
						new Object[] { Integer.valueOf(fileInfo.getStatus()),
								fileInfo.getFileName(), fileInfo.getUrl(),
								Integer.valueOf(fileInfo.getTotalSize()),
								fileInfo.getSavePath(),
								Integer.valueOf(fileInfo.getDownloaded()),
								fileInfo.getTempPath(), Integer.valueOf(1),
								fileInfo.getKey() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}
}

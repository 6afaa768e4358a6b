/*
 * Creates the download database with two tables: download_info for per-thread ranges and progress,
 * and download_file for per-file records with a status flag. onCreate runs only when the database
 * file does not exist yet. With the version fixed at 1 and onUpgrade empty, an existing database
 * keeps its current schema.
 */
package cn.raldador.app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {

	public DownloadDbHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download_info("
				+ "_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer,"
				+ "url char, name char, show_name char, subject_id char"
				+ ")");
		db.execSQL("create table download_file("
				+ "_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, name char, user char,"
				+ "url char, size int, progress int, showName char, status int, subject_id char"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}

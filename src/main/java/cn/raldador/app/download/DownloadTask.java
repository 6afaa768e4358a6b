/*
 * Drives a single file download. startDownload sets up or restores the per-thread byte ranges
 * through DownloadDao, and startThreads then launches one DownloadThread per range. On a first
 * download, it records one thread covering the whole file, registers the file as unfinished,
 * probes the server for the length and checks free external storage. On a resume, it reloads the
 * saved ranges and recomputes the totals. finishDownload moves the entry from the downloading map
 * to the finished map and marks the database row finished.
 */
package cn.raldador.app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import cn.raldador.app.FileSizeUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadTask {

	String savePath;
	ThreadProgressListener progressListener;
	ThreadProgressListener secondaryListener;
	private String url;
	String name;
	int fileSize;
	Context context;
	private int threadId;
	private String user;
	private List threadInfos;
	DownloadCompleteListener completeListener;
	private String showName;
	private String subjectId;
	/**
	 * These are the lifecycle values for state; only startThreads, pause and reset change it here,
	 * and only DOWNLOADING is ever tested.
	 */
	static final int IDLE = 1;
	static final int DOWNLOADING = 2;
	static final int PAUSED = 3;
	int state = IDLE;

	public DownloadTask(String user, String url, String name, String showName,
			String savePath, int threadId, Context context, String subjectId) {
		this.user = user;
		this.url = url;
		this.savePath = savePath;
		this.threadId = threadId;
		this.context = context;
		this.name = name;
		this.showName = showName;
		this.subjectId = subjectId;
	}

	/**
	 * Reads the content length from a GET connection with a 5-second connect timeout and creates
	 * the download directory and the target file. Failure is reported by broadcasting a
	 * "show_toast_action" intent with a "msg" extra and returning false. The file is created
	 * before the checks, so it can remain after a false return. Free space is block size times
	 * available blocks: 4096-byte blocks with 1000 free give 4096000, and a file of that size or
	 * larger is refused.
	 */
	private boolean prepareDownload() {
		try {
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			fileSize = conn.getContentLength();
			// 注意检查外部存储的可用大小
			File savedFile = new File(savePath);
			// 创建一个存储文件夹
			File dir = new File(FileSizeUtils.getDownloadDir());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 创建文件
			if (!savedFile.exists()) {
				savedFile.createNewFile();
			}
			conn.disconnect();
			if (fileSize <= 0) {
				Intent intent = new Intent("show_toast_action");
				intent.putExtra("msg", "无法获取文件大小，请检查网络");
				context.sendBroadcast(intent);
				return false;
			}
			long downloadsSize = fileSize;
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			long blockSize = sf.getBlockSize();
			long availableBlocks = sf.getAvailableBlocks();
			long availableSize = blockSize * availableBlocks;
			if (downloadsSize >= availableSize) {
				Intent intent = new Intent("show_toast_action");
				intent.putExtra("msg", "SD卡存储空间不足");
				context.sendBroadcast(intent);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent("show_toast_action");
			intent.putExtra("msg", "获取文件大小失败");
			context.sendBroadcast(intent);
			return false;
		}
		return fileSize > 0;
	}

	public void setProgressListener(ThreadProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setCompleteListener(DownloadCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	/**
	 * The entry is read from the downloading map before it is removed, then put into the finished
	 * map. The file's thread rows are deleted, and its row is marked finished for this task's
	 * user.
	 */
	public void finishDownload(String name) {
		// 删除记录
		DownloadDao.getInstance(context).deleteThreadInfos(name);
		DownloadDao.getFinishedMap().put(
				name,
				((DownloadInfo) DownloadDao.getDownloadingMap().get(name)));
		DownloadDao.getDownloadingMap().remove(name);
		// 数据库更新
		DownloadDao.getInstance(context).markFinished(name, user);
	}

	public boolean isDownloading() {
		return state == DOWNLOADING;
	}

	public LoadInfo startDownload() {
		int fileSize;
		int threadId;
		String url = this.url;
		// hasThreadInfo returns true when no thread rows exist yet, so this branch handles the
		// first download of the name.
		if (DownloadDao.getInstance(context).hasThreadInfo(name)) {
			Log.v("TAG", "isFirst");
			fileSize = this.fileSize;
			threadId = this.threadId;
			threadInfos = new ArrayList();
			// One thread spans the whole file, and a threadId of 1 gives a row id of 0. The end
			// position uses fileSize as it stands before the probe and is corrected after it.
			ThreadInfo thread = new ThreadInfo(threadId - 1, 0, fileSize - 1,
					0, url, name, showName, subjectId);
			threadInfos.add(thread);
			// 保存线程到数据库
			DownloadDao.getInstance(context).insertThreadInfos(threadInfos);
			// 保存下载信息
			DownloadInfo fileInfo = new DownloadInfo(name, showName, user,
					this.fileSize, url, subjectId);
			DownloadDao.getInstance(context).insertUnfinishedFile(fileInfo);
			DownloadDao.getDownloadingMap().put(name, fileInfo);
			// 准备下载
			if (prepareDownload()) {
				if (DownloadDao.getDownloadingMap().get(name) != null) {
					// 更新大小
					((DownloadInfo) DownloadDao.getDownloadingMap().get(name))
							.setTotalSize(this.fileSize);
					// 更新到数据库
					DownloadDao.getInstance(context).updateFileSize(
							(DownloadInfo) DownloadDao.getDownloadingMap().get(name));
					thread.setEndPos(this.fileSize - 1);
					for (Iterator iterator1 = threadInfos.iterator(); iterator1
							.hasNext();) {
						ThreadInfo threadInfo = (ThreadInfo) iterator1.next();
						threadInfo.setEndPos(this.fileSize - 1);
					}
					DownloadDao.getInstance(context).updateThreadEndPos(
							threadInfos);
					return new LoadInfo(this.fileSize, 0, name);
				}
				return null;
			}
		} else {
			// 不是第一次下载
			threadInfos = DownloadDao.getInstance(context).loadThreadInfos(name);
			if (threadInfos.size() > 0) {
				// 检查，更新文件大小,更新结束位置
				if (this.fileSize > 0 || prepareDownload()) {
					((DownloadInfo) DownloadDao.getDownloadingMap().get(name))
							.setTotalSize(this.fileSize);
					DownloadDao.getInstance(context).updateFileSize(
							(DownloadInfo) DownloadDao.getDownloadingMap().get(name));
					for (Iterator iterator = threadInfos.iterator(); iterator
							.hasNext();) {
						ThreadInfo threadInfo = (ThreadInfo) iterator.next();
						threadInfo.setEndPos(this.fileSize - 1);
					}
					DownloadDao.getInstance(context).updateThreadEndPos(
							threadInfos);
					int total = 0;
					int completed = 0;
					Log.v("TAG", "not isFirst size=" + threadInfos.size());
					for (Iterator iterator2 = threadInfos.iterator(); iterator2
							.hasNext();) {
						ThreadInfo threadInfo = (ThreadInfo) iterator2.next();
						completed += threadInfo.getCompleteSize();
						// Each thread contributes fileSize - startPos bytes: for a 1000-byte file
						// with one thread from 0 and 400 bytes done, the result is LoadInfo(1000,
						// 400, name).
						total += this.fileSize - 1 - threadInfo.getStartPos() + 1;
					}
					return new LoadInfo(total, completed, name);
				}
				return null;
			} else {
				return null;
			}
		}
		return null;
	}

	public void setSecondaryListener(ThreadProgressListener secondaryListener) {
		this.secondaryListener = secondaryListener;
	}

	/**
	 * startDownload must fill threadInfos first. A call while already DOWNLOADING does nothing, so
	 * a second call cannot spawn duplicate threads; each DownloadThread gets this task plus its
	 * range and resume offset.
	 */
	public void startThreads() {
		if (threadInfos == null || state == DOWNLOADING) {
			return;
		}
		state = DOWNLOADING;
		// 一个线程一个任务
		for (Iterator iterator = threadInfos.iterator(); iterator.hasNext();) {
			ThreadInfo thread = (ThreadInfo) iterator.next();
			new DownloadThread(this, thread.getThreadId(), thread.getStartPos(),
					thread.getEndPos(), thread.getCompleteSize(), thread.getUrl()).start();
		}
	}

	/**
	 * pause and reset only set the flag and stop no thread here; either value lets startThreads
	 * run again.
	 */
	public void pause() {
		state = PAUSED;
	}

	public void reset() {
		state = IDLE;
	}

}

/*
 * Worker thread that fetches one byte range of a DownloadTask's file over HTTP and appends it to
 * the task's save path, resuming after the bytes it already has. As data arrives it records
 * progress: at most about every 500 ms, when its count reaches the task's file size, and when the
 * task is paused. Each time it stores the completed size through the DownloadDao singleton,
 * updates the matching DownloadInfo in the DAO's downloading map and calls both progress
 * listeners. On reaching the size it also finishes, resets and uncaches the task, then calls the
 * completion listener.
 */
package cn.raldador.app.download;

import cn.raldador.app.FileSizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
	private int threadId;
	private int rangeStart;
	private int rangeEnd;
	/**
	 * Bytes of this thread's range already fetched; it starts from the constructor value, so a
	 * resumed thread continues its count.
	 */
	private int downloaded;
	private String url;
	final DownloadTask job;
	public DownloadThread(DownloadTask job, int threadId, int rangeStart, int rangeEnd, int downloaded, String urlString) {
		super();
		this.job = job;
		this.threadId = threadId;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.downloaded = downloaded;
		this.url = urlString;
	}

	@Override
	public final void run() {
		HttpURLConnection conn;
		FileOutputStream outputStream = null;
		try {
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Skips the fetched part of the range, with an inclusive end: rangeStart 1000,
			// downloaded 200 and rangeEnd 1999 send "bytes=1200-1999".
			conn.setRequestProperty("Range", "bytes=" + (rangeStart + downloaded) + "-" + rangeEnd);
			InputStream is = null;
			int len = 0;
			long previousTime = System.currentTimeMillis();
			byte[] buffer = new byte[1024 * 10];
			File dirFile = new File(FileSizeUtils.getDownloadDir());
			if (!dirFile.exists() || !dirFile.isDirectory()) {
				dirFile.mkdirs();
			}

			is = conn.getInputStream();
			File file = new File(job.savePath);
			// Append mode keeps bytes written by earlier runs instead of truncating the file.
			outputStream = new FileOutputStream(file, true);
			long currentTime;
			while ((len = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
				downloaded += len;
				currentTime = System.currentTimeMillis();
				// Throttles database writes and callbacks to once per interval longer than 500 ms,
				// not once per 10 KB read.
				if ((currentTime - previousTime) > 500) {
					DownloadDao.getInstance(job.context).updateCompleteSize(threadId, downloaded, job.name);
					DownloadInfo info = (DownloadInfo) DownloadDao.getInstance(job.context).getDownloadingMap().get(job.name);
					// A missing map entry for the task name stops the reading loop without writing
					// more bytes.
					if (info == null) break;
					info.setDownloaded(downloaded);
					DownloadDao.getInstance(job.context).getDownloadingMap().put(job.name, info);
					if (job.progressListener != null) {
						// len is only the size of the last read, while downloaded is the running
						// total.
						job.progressListener.onThreadProgress(job.name, downloaded, len, job.fileSize);
					}
					if (job.secondaryListener != null) {
						job.secondaryListener.onThreadProgress(job.name, downloaded, len, job.fileSize);
					}
					previousTime = currentTime;
				}
				if (downloaded == job.fileSize) {
					DownloadDao.getInstance(job.context).updateCompleteSize(threadId, downloaded, job.name);
					DownloadInfo info = (DownloadInfo) DownloadDao.getInstance(job.context).getDownloadingMap().get(job.name);
					if (info == null) break;
					info.setDownloaded(downloaded);
					DownloadDao.getInstance(job.context).getDownloadingMap().put(job.name, info);
					if (job.progressListener != null) {
						job.progressListener.onThreadProgress(job.name, downloaded, len, job.fileSize);
					}
					if (job.secondaryListener != null) {
						job.secondaryListener.onThreadProgress(job.name, downloaded, len, job.fileSize);
					}
					((DownloadTask) DownloadDao.getInstance(job.context).getTaskCache().get(job.name)).finishDownload(job.name);
					((DownloadTask) DownloadDao.getInstance(job.context).getTaskCache().get(job.name)).reset();
					// finishDownload and reset both look the task up in the cache by name, so the
					// entry is removed only after both calls.
					DownloadDao.getInstance(job.context).getTaskCache().remove(job.name);
					if (job.completeListener != null) {
						job.completeListener.onFinished(job.name);
					}
				}
				// A paused job ends the loop, but only after the completed size is written.
				if (job.state == DownloadTask.PAUSED) {
					DownloadDao.getInstance(job.context).updateCompleteSize(threadId, downloaded, job.name);
					DownloadInfo info = (DownloadInfo) DownloadDao.getInstance(job.context).getDownloadingMap().get(job.name);
					if (info == null) break;
					info.setDownloaded(downloaded);
					DownloadDao.getInstance(job.context).getDownloadingMap().put(job.name, info);
					if (job.progressListener != null) {
						job.progressListener.onThreadProgress(job.name, downloaded, len, job.fileSize);
					}
					if (job.secondaryListener != null) {
						job.secondaryListener.onThreadProgress(job.name, downloaded, len, job.fileSize);
					}
					break;
				}
			}
		} catch (Exception e) {
			// Connection, read and DAO errors are only printed; the thread ends without retrying,
			// and the finally block still closes the output file.
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Starts or resumes a download for the Download screen. onPreExecute swaps the row's download
 * button for its pause button. doInBackground finds or creates the DownloadTask cached under the
 * file name and calls startDownload unless that task is already downloading. onPostExecute starts
 * the task's threads when that call returned a result.
 */
package cn.raldador.app;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadTask;

/**
 * Raw AsyncTask: params are six Strings in Download's order (subject id, save path, thread count,
 * file name, title, url).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
final class StartDownloadTask extends AsyncTask {

	final Download download;
	DownloadTask task = null;
	View view = null;
	String url = null;
	
	public StartDownloadTask(Download download, View view) {
		this.download = download;
		this.view = view;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		String subject_id = (String) params[0]; //科目ID
		String savePath = (String) params[1]; //保存路径
		// Throws NumberFormatException unless the third param is an integer string.
		int threadCount = Integer.parseInt((String) params[2]);//线程数
		String file_name = (String) params[3];
		String title = (String) params[4];
		url = (String) params[5];
		//判断当前任务是否存在
		if((task = (DownloadTask) DownloadDao.getInstance(download.getApplicationContext()).getTaskCache().get(file_name)) == null) {
			String user_id = download.getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
			task = new DownloadTask(user_id, url, file_name, title, savePath, threadCount, download, subject_id);
			task.setCompleteListener(download);
			task.setProgressListener(download);
			DownloadDao.getInstance(download.getApplicationContext()).getTaskCache().put(file_name, task);
		}
		// Returning null here skips startThreads, so a second tap on a running download does not
		// start a second set of threads.
		return task.isDownloading() ? null : task.startDownload();
	}
	@Override
	protected final void onPostExecute(Object loadInfo) {
		if(loadInfo != null)
			task.startThreads();
	}
	@Override
	protected final void onPreExecute() {
		// The download and pause buttons must be siblings of the clicked view, found through its
		// parent.
		View p = (View) view.getParent();
		Button btnDownload = (Button) p.findViewById(ViewIds.downloadButton);
		Button btnPause = (Button) p.findViewById(ViewIds.pauseButton);
		btnDownload.setVisibility(View.GONE);
		btnPause.setVisibility(View.VISIBLE);
	}

}

/*
 * Starts one video download in three steps. onPreExecute swaps the row's buttons for the progress
 * layout and shows a notice dialog. doInBackground reuses or creates the DownloadTask cached under
 * the filename and calls startDownload. onPostExecute then starts the task's threads on the UI
 * thread.
 */
package cn.raldador.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadTask;
import cn.raldador.app.download.LoadInfo;

// 开始下载任务
final class DownloadStartTask extends AsyncTask {

	final Subcategory subcategory;
	
	// 下载对象
	DownloadTask downloadItem = null;
	View myView = null;
	String url = null;

	public DownloadStartTask(Subcategory subcategory, View myView) {
		super();
		this.subcategory = subcategory;
		this.myView = myView;
	}

	@Override
	protected void onPreExecute() {

		// 隐藏下载按钮
		Button startDownLoadBnt = (Button) ((View) this.myView.getParent())
				.findViewById(ViewIds.start_download_button);

		Button reloadBnt = (Button) ((View) this.myView.getParent()).findViewById(
				ViewIds.reload_button);

		// 显示Progressvalue
		LinearLayout progressLayout = (LinearLayout) ((View) this.myView.getParent())
				.findViewById(ViewIds.progress_layout);

		// All three views are looked up in the parent of the clicked view, so that view must sit
		// directly inside the row layout that holds them.
		startDownLoadBnt.setVisibility(View.GONE);
		reloadBnt.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);

		// 二次确认，提醒用户文件已经添加入
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.subcategory);
		builder.setTitle("下载");
		builder.setMessage("己添加到下载列表！\n可进入\"我的下载\"查看下载进度。");
		builder.setNegativeButton("确定", null);
		builder.create().show();

	}

	@Override
	protected Object doInBackground(Object... params) {
		// 拿到变量
		this.url = (String) params[0];
		String path = (String) params[1];
		// The order matches task.execute in Subcategory.startDownload: url, path, thread count,
		// filename, description, id. The count must be a decimal string, or parseInt throws.
		int threadCount = Integer.parseInt((String) params[2]);
		String filename = (String) params[3];
		String picDesc = (String) params[4];
		String picid = (String) params[5];

		// 创建任务
		// 检查下载是否已存在
		this.downloadItem = (DownloadTask) DownloadDao
				.getInstance(this.subcategory.getApplicationContext())
				.getTaskCache().get(filename);
		// A cached task is reused, so a repeated click never builds a second DownloadTask for one
		// filename. A new task gets the user id from the user preferences (empty when logged out)
		// and this screen as both listeners before it is cached.
		if (this.downloadItem == null) {
			// 如果未初始化，则初始化下载对象
			SharedPreferences sharedPreferences = this.subcategory
					.getSharedPreferences("user", Activity.MODE_PRIVATE);
			String userID = sharedPreferences.getString("id", "");

			this.downloadItem = new DownloadTask(userID,
					this.url, filename, picDesc, path, threadCount,this.subcategory,picid);
			// 指定下载完成后监听
			this.downloadItem.setCompleteListener(this.subcategory);
			// 指定下载中监听
			this.downloadItem.setSecondaryListener(this.subcategory);
			// 更新cache
			DownloadDao
					.getInstance(this.subcategory.getApplicationContext())
					.getTaskCache().put(filename, this.downloadItem);

		}
		LoadInfo info = null;
		// When the task is already downloading, info stays null and onPostExecute starts no
		// threads, so threads are never started twice.
		if (this.downloadItem != null && !this.downloadItem.isDownloading()) {
			info = this.downloadItem.startDownload();
		}
		return info;

	}

	@Override
	protected void onPostExecute(Object result) {

		if (result != null) {

			downloadItem.startThreads();
		}
	}

}

/*
 * Shows the user's downloads in two lists: unfinished ones taken from the DownloadDao downloading
 * map, and finished ones loaded for the current user id. Two radio tabs pick which list is visible
 * and rebuild it. Each row is a HashMap keyed by fixed strings ("name", "progress", "size",
 * "isdownload", …) that feeds the list adapters. Download tasks in DownloadDao's task cache report
 * progress through onThreadProgress, which posts to the UI thread; updateItemProgress then patches
 * the row map and the visible row in place, and drops the row once progress reaches the file size.
 * Row buttons call pauseDownload, startDownload and delete_download, which read their identifiers
 * from TextViews inside the row.
 */
package cn.raldador.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raldador.app.adapter.DownloadListAdapter;
import cn.raldador.app.adapter.VideoListAdapter;
import cn.raldador.app.download.DownloadCompleteListener;
import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadInfo;
import cn.raldador.app.download.DownloadTask;
import cn.raldador.app.download.ThreadProgressListener;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *	下载
 */
public class Download extends Activity implements View.OnClickListener, ThreadProgressListener, DownloadCompleteListener{

	
	private ListView downloadList;
	private ListView downloadedList;
	private RadioButton downloadingTab;
	private RadioButton downloadedTab;
	private RelativeLayout tabContainer;
	private TextView emptyText;
	
	/**
	 * One HashMap per downloading row, in list order, so an index here is also the row's adapter
	 * position; updateItemProgress and delete_download rely on that match.
	 */
	private ArrayList downloadingItems;
	private ArrayList downloadedItems;
	DownloadListAdapter downloadAdapter;
	private VideoListAdapter downloadedAdapter;

	/**
	 * Rebuilds the downloading list from scratch with a new adapter each call. Any cached task
	 * found under the file name gets this activity as its progress listener again, and its running
	 * state goes into "isdownload". A row with no cached task is marked not downloading.
	 */
	private void refreshDownloading() {
		downloadingItems = new ArrayList();
		Map<String, DownloadInfo> downloading = DownloadDao.getInstance(this).getDownloadingMap();
		for (DownloadInfo info : downloading.values()) {
			
			final HashMap map = new HashMap();
			map.put("progress", info.getDownloaded());
			map.put("name", info.getFileName());
			map.put("showName",info.getTempPath());
			map.put("url", info.getSavePath());
			map.put("size",info.getTotalSize()); 
			map.put("user", info.getUrl());
			map.put("subject_id", info.getKey());

			DownloadDao.getInstance(getApplicationContext());
			DownloadTask task = (DownloadTask) DownloadDao.getTaskCache().get(info.getFileName());
			if (task!=null) {
				task.setProgressListener(this);
				map.put("isdownload", task.isDownloading());
			}else{
				map.put("isdownload", false);
			}
			downloadingItems.add(map);
		}
		
		downloadAdapter = new DownloadListAdapter(this,downloadingItems);
		downloadList.setAdapter(downloadAdapter);
		// The empty-state text belongs to the downloading panel only; refreshDownloaded never
		// changes it.
		if (downloadingItems.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	/**
	 * The user id comes from the "user" preferences key "id" and is empty when none is stored.
	 * Finished rows carry no "progress" or "isdownload" keys, because they go to VideoListAdapter.
	 */
	private void refreshDownloaded() {
		downloadedItems= new ArrayList();
		String userId = getSharedPreferences( "user", Activity.MODE_PRIVATE).getString( "id", "");
		DownloadDao dao = DownloadDao.getInstance(this);
		List<DownloadInfo> downloaded = dao.loadFinishedFiles(userId);
		for (DownloadInfo info : downloaded) {
			HashMap map = new HashMap();
			map.put("subject_id", info.getKey());
			map.put("name", info.getFileName());
			map.put("showName",info.getTempPath());
			map.put("url", info.getSavePath());
			map.put("size",info.getTotalSize()); 
			map.put("user", info.getUrl());
			downloadedItems.add(map);
		}
		
		downloadedAdapter = new VideoListAdapter(this,downloadedItems);
		downloadedList.setAdapter(downloadedAdapter);
	}

	/**
	 * itemIndex is the row's position in downloadingItems. The model map is updated first, so a
	 * row scrolled off screen shows the new progress when it is bound again. The on-screen child
	 * is found at itemIndex minus the first visible position, e.g. item 5 with position 3 at the
	 * top is child 2. A negative offset or a null child means the row is not on screen, and the
	 * method returns after only the map update.
	 */
	public final void updateItemProgress(int itemIndex,
			int progress,String fileName,int fileSize) {
		int index = downloadList.getFirstVisiblePosition();
		HashMap map = (HashMap) downloadingItems.get(itemIndex);
		map.put("progress", progress);
		if (itemIndex - index < 0) {
			return;
		} else {
			View view = downloadList.getChildAt(itemIndex - index);
			if (view == null) {
				return;
			} else {
				TextView hiddenFileSize = (TextView)view.findViewById(ViewIds.fileSizeText);
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(ViewIds.downloadProgress);
				
				// Runs while the bar has no max or the size text still reads "0.0KB", that is,
				// before the real size is known. It sets the max, stores the size and reattaches
				// the listener, e.g. fileSize 2048 gives max 2048 and a formatted size in the row.
				if (progressBar.getMax()<=0||hiddenFileSize.getText().equals("0.0KB")) {
					progressBar.setMax(fileSize);
					map.put("size", fileSize);
					hiddenFileSize.setText(FileSizeUtils
							.formatFileSize(fileSize));
					DownloadDao.getInstance(getApplicationContext());
					DownloadTask task = (DownloadTask) DownloadDao.getTaskCache().get(fileName);
					if (task!=null) {
						task.setProgressListener(this);
						map.put("isdownload", task.isDownloading());
					}else{
						map.put("isdownload", false);
					}
					downloadAdapter.notifyDataSetChanged();
				
				}

				TextView downloadSize = ((TextView) view
						.findViewById(ViewIds.downloadedSizeText));
				downloadSize.setText(FileSizeUtils.formatFileSize(progress));
				progressBar.setProgress(progress);
				// The text is set a second time from the bar's own value, which ProgressBar clamps
				// to its max, so it never shows more than the file size.
				downloadSize.setText(FileSizeUtils.formatFileSize(progressBar
						.getProgress()));

				// Reaching the file size completes the row: it is removed, which moves every later
				// row up by one index.
				if (progress >= fileSize) {
					downloadingItems.remove(itemIndex);
					downloadAdapter.notifyDataSetChanged();
					if (downloadingItems.isEmpty()) {
						emptyText.setVisibility(View.VISIBLE);
					} else {
						emptyText.setVisibility(View.GONE);
					}
				}

				return;
			}
		}
	}


	@Override
	public final void onThreadProgress(String fileName, int stage,
			int progress, int fileSize) {
		// Called on download threads; views may only be changed on the UI thread, so the update is
		// posted there.
		this.runOnUiThread(new DownloadStatusUpdater(this,fileName, stage, progress, fileSize));
	}

	// 下载完成：完成时的最后一次进度回调已把该行移出下载中列表
	@Override
	public void onFinished(String name) {
	}
	
	
	/**
	 * The clicked button's parent row holds hidden TextViews with the subject id, user, file name
	 * and video name. The method stops and removes any task cached under the subject id, deletes
	 * thread and file records for this user, removes the name from the downloading map, pauses and
	 * removes any task cached under the file name, deletes the file, and then removes the matching
	 * row.
	 */
	public void delete_download(View v){
		
		LinearLayout index = (LinearLayout)v.getParent();
		TextView subject_id = (TextView)index.findViewById(ViewIds.subjectIdText);
		String subject_idStr = subject_id.getText().toString();
		TextView show = (TextView)index.findViewById(ViewIds.userIdText);
		String showStr = show.getText().toString();
		TextView name = (TextView)index.findViewById(ViewIds.fileNameText);
		String nameStr = name.getText().toString();
		TextView url = (TextView)index.findViewById(ViewIds.videoNameText);
		String urlStr = url.getText().toString();
		
		if (DownloadDao.getInstance(getApplicationContext())
				.getTaskCache() != null
				&& DownloadDao.getInstance(getApplicationContext())
						.getTaskCache().size() > 0
				&& DownloadDao.getInstance(getApplicationContext())
						.getTaskCache().get(subject_idStr) != null) {
			
			((DownloadTask) DownloadDao.getInstance(getApplicationContext())
					.getTaskCache().get(subject_idStr)).finishDownload(subject_idStr);
			
			((DownloadTask) DownloadDao.getInstance(getApplicationContext())
					.getTaskCache().get(subject_idStr)).reset();
			
			DownloadDao.getInstance(getApplicationContext())
					.getTaskCache().remove(subject_idStr);
		}
		DownloadDao.getInstance(getApplicationContext())
				.deleteThreadInfos(nameStr);

		SharedPreferences sharedPreferences = getSharedPreferences( "user", Activity.MODE_PRIVATE);
		String userId = sharedPreferences.getString( "id", "");
		DownloadDao.getInstance(getApplicationContext())
				.deleteFileRecord(nameStr, userId);

		DownloadDao.getInstance(getApplicationContext())
		.getDownloadingMap().remove(nameStr);
		
		if (DownloadDao.getInstance(getApplicationContext())
				.getTaskCache().get(nameStr) != null) {
			((DownloadTask) DownloadDao.getInstance(getApplicationContext())
					.getTaskCache().get(nameStr)).pause();
			DownloadDao.getInstance(getApplicationContext())
					.getTaskCache().remove(nameStr);
		}

		// The path is plain string concatenation with no separator added, so the directory string
		// must supply it.
		File file = new File(FileSizeUtils.getDownloadDir() + nameStr);
		file.delete();
		
		// Only the first row with this file name is removed; the break keeps the loop from running
		// on shifted indices.
		for (int i = 0; i < downloadingItems.size(); i++) {
			HashMap hash = (HashMap) downloadingItems.get(i);
			String findteName = (String) hash.get("name");
			if (findteName.equals(nameStr)) {
				downloadingItems.remove(i);
				if (downloadingItems.isEmpty()) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
				downloadAdapter.notifyDataSetChanged();
				break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		// The visibility of tabContainer doubles as the record of the active tab; onResume reads
		// it to know which list to refresh.
		if (v==downloadingTab) {
			tabContainer.setVisibility(View.VISIBLE);
			downloadedList.setVisibility(View.GONE);
			refreshDownloading();
		}else if (v==downloadedTab) {
			tabContainer.setVisibility(View.GONE);
			downloadedList.setVisibility(View.VISIBLE);
			refreshDownloaded();
		}
	}
	



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.download);

		downloadList = (ListView) this.findViewById(ViewIds.downloadingList);
		downloadedList = (ListView) this.findViewById(ViewIds.downloadedList);

		downloadingTab = (RadioButton) this.findViewById(ViewIds.downloadingTab);
		downloadedTab = (RadioButton) this.findViewById(ViewIds.downloadedTab);
		downloadingTab.setOnClickListener(this);
		downloadedTab.setOnClickListener(this);
		
		tabContainer = (RelativeLayout)this.findViewById(ViewIds.downloadingPanel);
		emptyText = (TextView)this.findViewById(ViewIds.emptyText);
		

		// Running tasks that were started elsewhere report to this activity from the start, even
		// before a list refresh reattaches them.
		Iterator<DownloadTask> iterator = DownloadDao.getInstance(
				getApplicationContext()).getTaskCache().values().iterator();
		while (iterator.hasNext()) {
			DownloadTask downloadTask = iterator.next();
			downloadTask.setProgressListener(this);
		}
		
		
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshes whichever panel is visible. On the first resume, that is whatever visibility
		// the layout gives tabContainer.
		if (tabContainer.getVisibility()==View.VISIBLE) {
			refreshDownloading();
		}else{
			refreshDownloaded();
		}
	}

	public void pauseDownload(View v){
		LinearLayout index = (LinearLayout)v.getParent();
		TextView subject_id = (TextView)index.findViewById(ViewIds.subjectIdText);
		String subject_idStr = subject_id.getText().toString();
		TextView name = (TextView)index.findViewById(ViewIds.fileNameText);
		String nameStr = name.getText().toString();

		((DownloadTask) DownloadDao.getInstance(getApplicationContext())
		.getTaskCache().get(nameStr)).pause();

		// Pause is hidden and start is shown, so the row offers resuming.
		Button button = (Button)index.findViewById(ViewIds.startButton);
		button = (Button)index.findViewById(ViewIds.pauseButton);
		button.setVisibility(View.GONE);
		button = (Button)index.findViewById(ViewIds.startButton);
		button.setVisibility(View.VISIBLE);
	}


	public void startDownload(View view) {
		LinearLayout parent = (LinearLayout)view.getParent();
		final String subject_id = ((TextView)((LinearLayout)view.getParent()).findViewById(ViewIds.subjectIdText)).getText().toString();
		final String title = ((TextView)parent.findViewById(ViewIds.showNameText)).getText().toString();
		final String name =((TextView) parent.findViewById(ViewIds.fileNameText)).getText().toString();
		final String video_name = ((TextView) parent.findViewById(ViewIds.videoNameText)).getText().toString();
		
		final int threadCount = 1;
		
		if (!FileSizeUtils.isExternalStorageMounted()) {
			Toast.makeText(getApplicationContext(),"SD卡不可用",Toast.LENGTH_SHORT).show();
		}
		
		String showName = FileSizeUtils.getDownloadDir()+name;
		
		 // StartDownloadTask receives, in this order: subject id, full save path, thread count as
		 // a string ("1"), file name, title and video name.
		 new StartDownloadTask(this,view).execute(
         		 subject_id,
         		 showName,
         		 threadCount+"",
         		 name,
         		 title,
         		 video_name
         		 );
	}





}

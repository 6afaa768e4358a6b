/*
 * Shows the paged video list of one course and drives downloading, pausing, playback and purchase
 * from its rows. onCreate reads the tid and price extras, wires the buttons and XListView,
 * requests the first page and registers itself on every cached DownloadTask. Row buttons call the
 * public methods with the clicked view and read hidden TextViews from its row layout. Download
 * progress and completion arrive through onThreadProgress and onFinished, which post to the UI
 * thread to update the matching row. The items list is shared state: SubcategoryHandler.update
 * replaces or extends it, and it is indexed by row position.
 */
package cn.raldador.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.raldador.app.adapter.CourseAdapter;
import cn.raldador.app.download.DownloadCompleteListener;
import cn.raldador.app.download.DownloadDao;
import cn.raldador.app.download.DownloadInfo;
import cn.raldador.app.download.DownloadTask;
import cn.raldador.app.download.ThreadProgressListener;
import cn.raldador.app.player.MyMediaPlayer;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import me.maxwin.view.XListView;

// 课程视频列表
public class Subcategory extends Activity implements View.OnClickListener, ThreadProgressListener, DownloadCompleteListener, XListView.IXListViewListener {
	// 课程编号
	String courseId;
	// 购买金额
	private String price;
	
	// 课程列表
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	/**
	 * Built only on a refresh, by SubcategoryHandler.update. It is null until the first page
	 * arrives, which the updater runnables check before scanning it.
	 */
	CourseAdapter adapter;
	XListView listView;

	SubcategoryHandler handler;
	
	private Button backButton; //  返回键
	private Button buyButton; // 购买按钮
	
	LinearLayout loadingLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(LayoutIds.subcategory);
		
		this.handler = new SubcategoryHandler(this);
		
		// 从上个activity拿到相关数据
		// 课程id
		this.courseId = this.getIntent().getStringExtra("tid");
		// 价格
		this.price = this.getIntent().getStringExtra("price");
		
		this.backButton=(Button) this.findViewById(ViewIds.back_button);
		this.backButton.setOnClickListener(this);
		

		// The price extra must be an integer string: a missing or decimal price makes parseInt
		// throw. Any non-zero value shows the button labelled with the price.
		this.buyButton=(Button) this.findViewById(ViewIds.buy_button);
		// 如果课程免费则不显示购买按钮
		if(Integer.parseInt(this.price)!=0){
			this.buyButton.setText("购买(￥"+this.price+")");
			// 0 is View.VISIBLE.
			this.buyButton.setVisibility(0);
		}else{
			this.buyButton.setVisibility(View.GONE);
		}
		this.buyButton.setOnClickListener(this);
		
		this.loadingLayout=(LinearLayout) this.findViewById(ViewIds.loading_layout);
		
		// TouchBlocker consumes every touch on the loading overlay, so rows beneath cannot be
		// clicked while it shows.
		loadingLayout.setOnTouchListener(new TouchBlocker(this));
		
		// listView must be assigned before loadVideoList runs, because loadVideoList calls
		// finishRefresh, which uses listView, when there is no network.
		listView = (XListView) this.findViewById(ViewIds.list_view);
		
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		loadVideoList(true);
		
		// 注册下载事件监听器
		DownloadDao dao=DownloadDao.getInstance(this.getApplicationContext());
		for(DownloadTask task:(Collection<DownloadTask>) dao.getTaskCache().values()){
			task.setCompleteListener(this);
			task.setSecondaryListener(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		// 返回按钮
		if(view==this.backButton){
			this.finish();
		}
		// 购买按钮
		else if(view==this.buyButton){
			this.showBuyDialog();
		}
	}
	
	private void loadVideoList(Boolean refresh){	
		// 判断网络是否可用
		if(!AppUtils.isNetworkAvailable(this.getApplicationContext())){
			Toast.makeText(this.getApplicationContext(), "网络异常，请检查!",
					Toast.LENGTH_SHORT).show();
			this.finishRefresh();
			return;
		}
		// 每页25条，按已加载条数计算页码
		int pageIndex = (this.items != null & this.items.size() > 0) ? this.items.size()
				/ 25 : 0;
		// Pages hold 25 items, and the index is the loaded count divided by 25; for example, 60
		// loaded items request page 2. A refresh always asks for page 0.
		pageIndex = refresh ? 0 : pageIndex;
		SharedPreferences defaultShared = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		String key = defaultShared.getString("key_from_server", "");
		
		// The verification value is Md5Util.md5 of the app key joined with the stored server key,
		// upper-cased. An empty stored key is still hashed and sent.
		String verification =Md5Util.md5("YOUR_APP_KEY" + key).toUpperCase();
		// SubcategoryResponseHandler receives the refresh flag along with the response.
		HttpClientHolder.getClient().get(
				"http://playapi.appvendor.example/api/http/getvideolist.aspx?pagesize=25"
						+ "&type=1&key=YOUR_APP_KEY&verification="
						+ verification + "&pageindex=" + pageIndex + "&tid=" + this.courseId,
				new SubcategoryResponseHandler(this, refresh));
	}
	
	void finishRefresh() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		// formatTime expects seconds, hence the division by 1000.
		long timeLong = System.currentTimeMillis() / 1000;
		this.listView.setRefreshTime(AppUtils.formatTime(timeLong));
	}
	
	// 在主线程隐藏loading
	static void hideLoading(Subcategory subcategory) {
		subcategory.runOnUiThread(new HideLoadingTask(subcategory));
	}
	
	void showBuyDialog(){
		// 先读取user表，判断是否登录
		SharedPreferences sharedPreferences = this.getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		// An empty user id means the user is not logged in: a toast is shown and no dialog opens.
		String userID = sharedPreferences.getString("id", "");
		// 如果未登录，提示用户登录
		if (TextUtils.isEmpty(userID)) {
			Toast.makeText(this.getApplicationContext(), "亲，购买前请登录", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("购买课程");
		builder.setMessage("是否购买本套课程?");
		// 购买本套课程
		builder.setPositiveButton("购买",new BuyDialogClickListener(this));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	void startDownload(View view, String title, String picTitle,
			String picDesc, String picId, Boolean startStatus) {
		
		// The toast only warns; the method continues even when storage is not mounted.
		if (!FileSizeUtils.isExternalStorageMounted()) {
			Toast.makeText(this.getApplicationContext(),
					"SD卡不可用", Toast.LENGTH_SHORT).show();
		}

		// 从finishedmap里检测是否下载完成
		DownloadInfo download = DownloadDao.getInstance(
				this.getApplicationContext()).loadFinishedFile(title);
	
		// 下载完成则直接插入数据库
		if (download != null) {
			// 拿到userid
			// 判断是否下载的是自己的课程
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"user", Activity.MODE_PRIVATE);
			// 用户id
			String userID = sharedPreferences.getString("id", "");

			// A finished copy exists. The current user id is stored through setUrl, the record is
			// written to the database and cached under the title, and no download starts.
			download.setUrl(userID);
			// 插入数据库
			DownloadDao.getInstance(this.getApplicationContext())
					.insertFinishedFile(download);
			// 更新缓存
			DownloadDao.getInstance(this.getApplicationContext())
					.getFinishedMap().put(title, download);
			Toast.makeText(this.getApplicationContext(), "文件已下载完成", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 判断下载队列
			if (startStatus) {
				// 如果当前下载任务大于等于2个，提示用户稍后再下载
				if (DownloadDao.getInstance(this.getApplicationContext())
						.getDownloadingMap().size() >= 2) {
					// Only fresh starts (startStatus true) are refused once the downloading map
					// holds two entries. Resumes from the management buttons pass false and skip
					// this cap.
					Toast.makeText(this.getApplicationContext(),
							"下载队列已满，请稍后再下载", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// 文件名映射到SD卡目录
			String path = FileSizeUtils.getDownloadDir() + title;
			// Canonical paths reject titles whose '..' parts resolve outside the download
			// directory, such as '../x'; such a title gets the 视频不存在 toast.
			if (!isInsideFolder(new File(FileSizeUtils.getDownloadDir()), new File(path))) {
				Toast.makeText(this.getApplicationContext(), "视频不存在",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 开启下载任务
			DownloadStartTask task = new DownloadStartTask(this, view);
			// The arguments follow the order doInBackground reads: picTitle serves as the url and
			// title as the filename, and one thread is requested.
			String threadCount = "1";
			task.execute(picTitle, path, threadCount, title, picDesc, picId);

		}
	}

	// 判断文件是否位于指定目录内
	private static boolean isInsideFolder(File base, File file) {
		try {
			// The trailing separator stops a sibling such as /sd/dl2 from matching base /sd/dl. It
			// also makes a path equal to the base itself, as with an empty title, fail. Any
			// IOException likewise gives false.
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	// 获取listView的Item，父类必须是LinearLayout
	public void subcategory_startDownload(View view,Boolean startStatus){
		// All fields come from hidden TextViews in the clicked view's parent. The download_url
		// text becomes startDownload's picTitle, pic_desc becomes its picDesc and video_id becomes
		// its picId.
		LinearLayout linearLayout = (LinearLayout) view.getParent();
		// filename
		String filename = ((TextView) linearLayout
				.findViewById(ViewIds.file_name)).getText()
				.toString();

		// Picurl
		String picUrl = ((TextView) linearLayout
				.findViewById(ViewIds.download_url)).getText()
				.toString();

		String picTitle = ((TextView) linearLayout
				.findViewById(ViewIds.pic_desc))
				.getText().toString();
		
		// videoid
		String videoid = ((TextView) linearLayout
				.findViewById(ViewIds.video_id)).getText()
				.toString();

		startDownload(view, filename, picUrl, picTitle, videoid, startStatus);
	}

	public void subcategory_play(View view) {
		LinearLayout linearLayout = (LinearLayout) view.getParent();
		String title = ((TextView) linearLayout
				.findViewById(ViewIds.download_url)).getText().toString();

		String filePath = ((TextView) linearLayout
				.findViewById(ViewIds.pic_desc)).getText()
				.toString();
		String videoid = ((TextView) linearLayout
				.findViewById(ViewIds.video_id)).getText()
				.toString();
		String filename = ((TextView) linearLayout
				.findViewById(ViewIds.file_name)).getText()
				.toString();
		
		// Only file_name drives playback: it is sent as the file_path extra to MyMediaPlayer, and
		// an empty value stops with a toast.
		if (filename == null || filename.equals("")) {
			Toast.makeText(this.getApplicationContext(), "视频不存在",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 以下代码是跳转到播放界面;
		Intent intent = new Intent(this.getApplicationContext(),
				MyMediaPlayer.class);
		intent.putExtra("file_path", filename);
		// 启动Activity
		this.startActivity(intent);


	}

	// 下载
	public void subcategory_startDownload(View view) {
		subcategory_startDownload(view,true);
	}

	/**
	 * Passes the button's parent, so subcategory_startDownload reads the row fields from the
	 * grandparent. startStatus false skips the two-download cap.
	 */
	public void startDownload_by_manegment(View view) {
		// 以父布局调用subcategory_startDownload
		subcategory_startDownload((LinearLayout) view.getParent(),false);
	}

	// 暂停下载
	public void pauseDownload(View view) {
		// A DownloadTask must already be cached under the row's file name. It is paused, then
		// pause_button is hidden and resume_button is shown.
		LinearLayout linearLayout = (LinearLayout) view.getParent();
		String filename = ((TextView) linearLayout
				.findViewById(ViewIds.file_name)).getText()
				.toString();
		((DownloadTask) DownloadDao.getInstance(this.getApplicationContext()).getTaskCache()
				.get(filename)).pause();

		// 变更按键
		Button staticBnt = (Button) ((View) view.getParent())
				.findViewById(ViewIds.resume_button);

		Button deleteButton = (Button) ((View) view.getParent())
				.findViewById(ViewIds.pause_button);

		deleteButton.setVisibility(View.GONE);
		staticBnt.setVisibility(View.VISIBLE);

	}

	public void pauseDownload_by_manegment(View view) {
		// Like startDownload_by_manegment, this hands over the button's parent, so pauseDownload
		// works one layout level higher.
		pauseDownload((LinearLayout) view.getParent());
	}

	// VIP下载
	public void VIP_download(View view) {
		// Reads the row's fields, requires a logged-in user, shows the loading overlay and asks
		// the server for the bought list. VipBuyCallback then downloads or offers purchase.
		LinearLayout linearLayout = (LinearLayout) view.getParent();
		String videoid = ((TextView) linearLayout
				.findViewById(ViewIds.video_id)).getText()
				.toString();
		String tid = ((TextView) linearLayout
				.findViewById(ViewIds.tid)).getText()
				.toString();
		String filename = ((TextView) linearLayout
				.findViewById(ViewIds.file_name)).getText()
				.toString();

		String picTitle = ((TextView) linearLayout
				.findViewById(ViewIds.download_url)).getText()
				.toString();
		String picDesc = ((TextView) linearLayout
				.findViewById(ViewIds.pic_desc)).getText()
				.toString();
		String picId = ((TextView) linearLayout
				.findViewById(ViewIds.pic_id)).getText()
				.toString();


			
			// 先读取user表，判断是否登录
			SharedPreferences sharedPreferences = this.getSharedPreferences("user",
					Activity.MODE_PRIVATE);
			String userID = sharedPreferences.getString("id", "");
			// 如果未登录，提示用户登录
			if (TextUtils.isEmpty(userID)) {
				Toast.makeText(getApplicationContext(), "亲，购买前请登录",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 开启loading
			this.loadingLayout.setVisibility(View.VISIBLE);
			// 获取课程信息(是否进行购买)
			SharedPreferences defaultShared = PreferenceManager
					.getDefaultSharedPreferences(this
							.getApplicationContext());
			String key = defaultShared.getString("key_from_server", "");
			// Here the verification hashes the user id with the stored server key, whereas the
			// list request hashes the app key.
			String verification =Md5Util.md5(userID + key).toUpperCase();
			// 请求已购买列表
			HttpClientHolder.getClient()
					.get("http://playapi.appvendor.example/api/http/getbuy.aspx?userid="
									+ userID + "&verification="
									+ verification,
							new VipBuyCallback(this, videoid, filename, view, picTitle, picDesc));
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent session reporting, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		SharedPreferences defaultShared = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		String key = defaultShared.getString("key_from_server", "");

		String serverTime = defaultShared.getString("timeStamp", "");
		// Without a stored server key no request is made and both indicators stop, leaving the
		// refresh time unchanged.
		if (!TextUtils.isEmpty(key)) {
			this.loadVideoList(true);
		} else {
			this.listView.stopRefresh();
			this.listView.stopLoadMore();
		}
	}
	

	// 上拉加载
	@Override
	public void onLoadMore() {
		SharedPreferences defaultShared = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		String key = defaultShared.getString("key_from_server", "");

		String serverTime = defaultShared.getString("timeStamp", "");
		// The same guard as onRefresh, but loading here appends the next page instead of replacing
		// the list.
		if (!TextUtils.isEmpty(key)) {
			this.loadVideoList(false);
		} else {
			this.listView.stopRefresh();
			this.listView.stopLoadMore();
		}
	}
	

	public void refreshItemState(int pos) {
		// Child views cover only the visible rows, offset by one: with pos 5 and first visible
		// position 3, the row is child 3. A null child means the row is off-screen, and nothing
		// changes.
		int start = this.listView.getFirstVisiblePosition();

		if (pos - start + 1 >= 0) {
			View itemView = this.listView.getChildAt(pos - start + 1);

			if (itemView == null) {
				return;
			}

			LinearLayout progressLayout = (LinearLayout) itemView
					.findViewById(ViewIds.progress_layout);

			Button startDownLoadBnt = (Button) itemView
					.findViewById(ViewIds.start_download_button);

			Button reloadBnt = (Button) itemView
					.findViewById(ViewIds.reload_button);

			Button playButton = (Button) itemView
					.findViewById(ViewIds.play_button);

			// A finished row hides its start, reload and progress views and shows play.
			startDownLoadBnt.setVisibility(View.GONE);

			reloadBnt.setVisibility(View.GONE);

			playButton.setVisibility(View.VISIBLE);

			progressLayout.setVisibility(View.GONE);

		}
	}
	
	/**
	 * Stores the downloaded length in the row's map first, so the length is kept even when the row
	 * is off-screen. It then updates the visible row's bar and text.
	 */
	public void updateProgress(int pos, int downloadLenth, String filename, int totalLenth) {
		// 获取当前页面可视的第一个item的index
		int start = this.listView.getFirstVisiblePosition();
		// 更新hashmap的信息
		((HashMap) this.items.get(pos)).put(
				"progress", downloadLenth);
		// 判断当前更新下载progress的item是否可见
		if (pos - start + 1 >= 0) {
			// 拿到matchitem
			View itemView = this.listView.getChildAt(pos - start + 1);

			if (itemView == null) {
				return;
			}

			final ProgressBar progressbar = (ProgressBar) itemView
					.findViewById(ViewIds.progress_bar);
			progressbar.setMax(totalLenth);

			final TextView downloadInfo = (TextView) itemView
					.findViewById(ViewIds.progress_text);
			// 更新下载进度ui
			downloadInfo.setText(FileSizeUtils.formatFileSize(downloadLenth));
			// 设置进度
			progressbar.setProgress(downloadLenth);
			// 百分比
			DecimalFormat df = new DecimalFormat("0.0");
			// 保留小数点后一位！
			String value = df
					.format(100f * downloadLenth / totalLenth);
			// The percentage keeps one decimal; for example, 512 of 2048 gives 25.0%. A total of
			// zero gives a non-numeric float result rather than an exception.
			downloadInfo.setText(value + "%");

			LinearLayout progressLayout = (LinearLayout) itemView
					.findViewById(ViewIds.progress_layout);

			Button startDownLoadBnt = (Button) itemView
					.findViewById(ViewIds.resume_button);

			Button reloadBnt = (Button) itemView
					.findViewById(ViewIds.pause_button);

			DownloadTask task = (DownloadTask) DownloadDao.getInstance(
					this.getApplicationContext()).getTaskCache()
					.get(filename);
			// 判断目前item的下载状态
			// 查询如果是不在下载中，直接返回
			if (task == null || !task.isDownloading()) {
				return;
			}
			// Reached only while the cached task is still downloading: it shows progress and
			// pause_button and hides resume_button.
			progressLayout.setVisibility(View.VISIBLE);

			startDownLoadBnt.setVisibility(View.GONE);

			reloadBnt.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onThreadProgress(String filename, int downloadLenth,
			int status, int totalLenth) {
		// Views are touched only on the UI thread, so the report is wrapped in ProgressUpdater and
		// posted there.
		runOnUiThread(new ProgressUpdater(this, filename, downloadLenth,
				status, totalLenth));
	}

	@Override
	public void onFinished(String filename) {
		// Completion is likewise posted to the UI thread through StatusUpdater.
		runOnUiThread(new StatusUpdater(this, filename));
	}
	
}

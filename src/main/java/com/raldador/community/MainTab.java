package com.raldador.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import com.example.community.BackToLoginReceiver;
import com.example.community.CrashHandler;
import com.example.community.First;
import com.example.community.Forth;
import com.example.community.Md5Util;
import com.example.community.More;
import com.example.community.NetworkUtils;
import com.example.community.Second;
import com.example.community.Third;
import com.raldador.app.update.UpdateChecker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.SocketException;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 社区主页(首页,消息,附近,推荐,更多)
 */
@SuppressWarnings("deprecation")
public class MainTab extends TabActivity {

	// 未读数：私信、系统通知、回复
	public static int unreadMessageCount = 0;
	public static int unreadNoticeCount = 0;
	public static int unreadFollowCount = 0;

	private static RequestQueue unreadQueue;

	private String TAG = "MainTab";

	// 版本检查
	UpdateChecker versionChecker;
	// 下载进度
	ProgressBar downloadProgress;
	int progressCount;
	String apkUrl = "";
	String apkSavePath = "";
	Handler progressHandler = new DownloadProgressHandler(this);
	// 取消下载
	boolean skipUpdate = false;
	private Dialog downloadDialog;
	private UpdateDialogReceiver updateReceiver;
	private BackToLoginReceiver backToLoginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.className = TAG;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("first").setIndicator("首页")
				.setContent(new Intent(this, First.class)));
		tabHost.addTab(tabHost.newTabSpec("second").setIndicator("消息")
				.setContent(new Intent(this, Second.class)));
		tabHost.addTab(tabHost.newTabSpec("third").setIndicator("附近")
				.setContent(new Intent(this, Third.class)));
		tabHost.addTab(tabHost.newTabSpec("forth").setIndicator("推荐")
				.setContent(new Intent(this, Forth.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("更多")
				.setContent(new Intent(this, More.class)));

		// 检查到新版本时弹出升级对话框
		updateReceiver = new UpdateDialogReceiver(this);
		IntentFilter filter = new IntentFilter("example_davidmusicshow_update_dialog");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updateReceiver, filter);
		}
		// 注销(UserInfo)后回到登录页
		backToLoginReceiver = new BackToLoginReceiver(this);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(backToLoginReceiver, new IntentFilter("Back_To_Login_Activity"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(backToLoginReceiver, new IntentFilter("Back_To_Login_Activity"));
		}
		versionChecker = new UpdateChecker(this, this);

		// 一天检查一次更新
		long lastCheck = PreferenceManager.getDefaultSharedPreferences(this)
				.getLong("checkVersionTime", 0);
		if (System.currentTimeMillis() - lastCheck > 24 * 60 * 60 * 1000L) {
			checkForUpdate();
		}
	}

	// 检查更新(稍后在子线程中进行)
	void checkForUpdate() {
		new Handler().postDelayed(new AsyncStartRunnable(this), 2000);
	}

	// 记录本次选择的时间，一天内不再提示
	static void rememberUpdateChoice(Context context) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putLong("checkVersionTime", System.currentTimeMillis());
		editor.commit();
	}

	// 下载新版本
	void downloadUpdate(Context context) {
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("网络不可用");
				builder.setMessage("请检查网络后重试");
				builder.setPositiveButton("重试", new RetryDialogListener(this));
				builder.setNegativeButton("取消", null);
				builder.create().show();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		downloadProgress = (ProgressBar) view.findViewById(R.id.update_progress_bar);
		builder.setView(view);
		downloadDialog = builder.create();
		downloadDialog.show();
		skipUpdate = false;
		new Thread(new FileDownloadRunnable(this)).start();
	}

	// 下载完成，安装
	void installApk() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
		File apkFile = new File(apkSavePath);
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 下载失败，关闭进度框并提示
	void downloadFailed() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
		Toast.makeText(this, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 更新未读数(私信、系统通知、回复)，结果广播 example_davidmusicupdate_unRead_count_action
	 *
	 * @param force 为false时，距上次更新不足一分钟则不请求
	 */
	public static void refreshUnreadCount(boolean force, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long lastTime = prefs.getLong("last_update_unread_time", 0);
		if (!force && System.currentTimeMillis() - lastTime < 60 * 1000L) {
			return;
		}
		String key = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		String uid = context.getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("id", "");
		String url = "http://bbsapi.community.example/api/http/getUserMsgNum.aspx?uid="
				+ uid + "&timestamp=" + timeStamp + "&sign="
				+ Md5Util.md5(uid + key + timeStamp).toUpperCase();
		if (unreadQueue == null) {
			unreadQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		unreadQueue.add(new StringRequest(url, new UnreadCountResponse(context),
				new UnreadCountErrorListener(context)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		refreshUnreadCount(true, getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开时停止下载
		skipUpdate = true;
		try {
			unregisterReceiver(updateReceiver);
			unregisterReceiver(backToLoginReceiver);
		} catch (Exception e) {
		}
	}
}

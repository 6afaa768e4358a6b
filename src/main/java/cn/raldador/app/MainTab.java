/*
 * Hosts the main screen as tabs: a course tab running KeCheng and a download tab running Download,
 * each with its own inflated indicator view. tabHost is a public static field, so other classes
 * can reach the host. A receiver for "show_toast_action" is registered in onCreate and
 * unregistered in onDestroy. Back key presses are caught here before the tab activities see them,
 * and become an exit confirmation dialog.
 */
package cn.raldador.app;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 *	主页(课程,我的下载)
 */
@SuppressWarnings("deprecation")
public class MainTab extends TabActivity {

	public static TabHost tabHost;
	
	private boolean initialized = false;
	private String pendingState = "";
	private String pendingMessage = "";
	private Intent courseIntent;
	private Intent downloadIntent;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private ShowToastReceiver toastReceiver;

	/**
	 * Positions 0 to 3 map to four indicator layouts, and any other value returns null; only 0 and
	 * 2 are used here.
	 */
	private View createTabIndicator(int position) {
		View indicatorView = null;
		switch (position) {
		case 0:
			indicatorView = LayoutInflater.from(this).inflate(LayoutIds.tabCourse,
					null, false);
			break;
		case 1:
			indicatorView = LayoutInflater.from(this).inflate(LayoutIds.tabSecond,
					null, false);
			break;
		case 2:
			indicatorView = LayoutInflater.from(this).inflate(LayoutIds.tabDownload,
					null, false);
			break;
		case 3:
			indicatorView = LayoutInflater.from(this).inflate(LayoutIds.tabFourth,
					null, false);
			break;
		}
		return indicatorView;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.mainTab);

		loadingLayout = (LinearLayout) findViewById(ViewIds.loadingLayout);
		loadingText = (TextView) loadingLayout.findViewById(ViewIds.loadingText);
        loadingText.setText("登录中...");
		
		courseIntent = new Intent(this, KeCheng.class);
		downloadIntent = new Intent(this, Download.class);

		tabHost = getTabHost(); 
		TabHost.TabSpec courseTabSpec = tabHost.newTabSpec("课程");
		
		int courseIcon = IconResIds.courseIcon;
		courseTabSpec.setIndicator(createTabIndicator(0));
		courseTabSpec.setContent(courseIntent);
		tabHost.addTab(courseTabSpec);
		
		TabHost.TabSpec downloadTabSpec = tabHost.newTabSpec("我的下载");
		int downloadIcon = IconResIds.downloadIcon;
		downloadTabSpec.setIndicator(createTabIndicator(2));
		downloadTabSpec.setContent(downloadIntent);
		tabHost.addTab(downloadTabSpec);
		
		// 向源注册BroadcastReceiver
        IntentFilter filter = new IntentFilter("show_toast_action");
        toastReceiver = new ShowToastReceiver(this); 
        this.registerReceiver(toastReceiver, filter);        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered, so the call is wrapped
			// and any failure is ignored.
			this.unregisterReceiver(toastReceiver);
		} catch (Exception e) {
		}
	}
	
	// 返回键先送到当前标签页的Activity，在此截下交给onKeyDown询问是否退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is redirected, so each press opens the dialog once; the matching
		// ACTION_UP goes on to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return onKeyDown(event.getKeyCode(), event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定退出星光课堂？");
			builder.setTitle("退出");
			builder.setPositiveButton("确定",new ExitConfirmListener(this));
			builder.setNegativeButton("取消",new DialogDismissListener(this));
			builder.create().show();
			// Returning true consumes the key, so the activity is not finished until the dialog's
			// positive button is pressed.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
}

/*
 * Lists course categories under a parent id taken from the intent. On create, it first requests a
 * key from the server through KeyFetchHandler. loadVideoTypes sends a signed request for the
 * category list to CourseListHandler. Pull-to-refresh and load-more rerun that request only once a
 * server token is stored in default preferences. Tapping a row opens Subcategory with that row's
 * id and price.
 */
package cn.raldador.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.raldador.app.adapter.ProductAdapter;

import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

public class KeCheng extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	CourseHandler categoryAdapter;
	ProductAdapter courseAdapter;
	XListView listView;
	/**
	 * Rows are HashMaps whose "id" and "price" values onItemClick reads; they are filled outside
	 * this class.
	 */
	ArrayList items = new ArrayList();
	private Button helpButton;
	private Button closeButton;
	LinearLayout loadingLayout;
	private String categoryId;
	private String title;

	/**
	 * With no network, it shows a toast and ends the list's refresh state. A SocketException from
	 * the check is only printed, and the request then goes ahead.
	 */
	final void loadVideoTypes() {
		try {
			if (!com.example.community.NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(this.getApplicationContext(),
						"网络异常，请检查!", Toast.LENGTH_SHORT).show();
				stopRefresh();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// The loading layout stays visible until hideLoading posts its runnable.
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String token = settings.getString("key_from_server", "");

		String getKeyUrl = "http://playapi.starclass.example/api/http/getvideotypelist.aspx?pid="
				+ categoryId
				+ "&key=YOUR_API_KEY&verification="
				+ Md5Util.md5("YOUR_API_KEY" + token).toUpperCase();
		HttpClientHolder.getClient().get(getKeyUrl, new CourseListHandler(this));
	}

	final void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The refresh time is seconds since the epoch, passed to AppUtils.formatTime.
		long timeStamp = System.currentTimeMillis() / 1000;
		listView.setRefreshTime(AppUtils.formatTime(timeStamp));
	}

	// 在主线程隐藏loading
	static void hideLoading(KeCheng cheng) {
		cheng.runOnUiThread(new CourseDelayRunnable(cheng));
	}
	
	@Override
	public final void onRefresh() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String token = settings.getString("key_from_server", "");
		String timeStamp = settings.getString("timeStamp", "");
		// An empty token means none has been stored yet, so no request is made; the refresh and
		// load-more spinners are stopped so the list does not stay busy. The timeStamp read here
		// is not used.
		boolean flag = TextUtils.isEmpty(token);
		if (!flag) {
			loadVideoTypes();
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public final void onLoadMore() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String token = settings.getString("key_from_server", "");
		String timeStamp = settings.getString("timeStamp", "");
		boolean flag = TextUtils.isEmpty(token);
		if (!flag) {
			loadVideoTypes();
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == helpButton) {
			Intent getHelpIntent = new Intent(this, GetHelp.class);
			startActivity(getHelpIntent);
		} else if (v == closeButton) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.course);

		categoryAdapter = new CourseHandler(this);

		// Defaults are used when the intent has no "pid"; the title comes from "name" only when a
		// pid is present.
		categoryId = "-1";
		title = "课程";

		Intent intent = getIntent();

		if (!TextUtils.isEmpty(intent.getStringExtra("pid"))) {
			categoryId = intent.getStringExtra("pid");
			title = intent.getStringExtra("name");
		}
		
		TextView category = (TextView) findViewById(ViewIds.titleText);
		category.setText(title);
		
		loadingLayout = (LinearLayout) findViewById(ViewIds.loadingLayout);
		loadingLayout.setOnTouchListener(new CourseTouchConsumer(this));

		helpButton = (Button) findViewById(ViewIds.helpButton);
		helpButton.setOnClickListener(this);
		closeButton = (Button) findViewById(ViewIds.backButton);
		closeButton.setOnClickListener(this);

		listView = (XListView) findViewById(ViewIds.courseList);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// The key request is signed with the uppercase MD5 of two fixed strings; the token it
		// yields signs the later list requests.
		String logKey = Md5Util.md5("YOUR_API_KEY" + "YOUR_APP_SECRET").toUpperCase();
		String getKeyUrl = "http://playapi.starclass.example/api/http/getkey.aspx?key=YOUR_API_KEY&verification="
				+ logKey;
		HttpClientHolder.getClient().get(getKeyUrl, new KeyFetchHandler(this));

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, Subcategory.class);

		// Position is reduced by one, so row position 1 maps to items index 0; the first row of
		// the XListView is its pull-to-refresh header.
		String categoryId = (String) ((HashMap) items.get(position - 1))
				.get("id");
		intent.putExtra("price", (String) ((HashMap) items.get(position - 1))
				.get("price"));
		intent.putExtra("tid", categoryId);
		startActivity(intent);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

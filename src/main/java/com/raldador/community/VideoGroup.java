/*
 * Screen listing one group's videos through ImageGridAdapter, opened with the group_id and title
 * extras. onCreate shows the loading overlay, checks the network, and sends a key request whose
 * results go to KeyResponseListener and RequestErrorListener. Pull-to-refresh and load-more both
 * request the whole group list again through VideoTypeRequest, once key_from_server is stored.
 * onResult then fills items, sets the title from the response and hides the overlay. groupId,
 * requestQueue, loadingLayout and userId are package-visible for the listener classes that receive
 * this activity.
 */
package com.raldador.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.community.adapter.ImageGridAdapter;
import com.community.api.VideoTypeRequest;
import com.community.callback.PagedListCallback;
import com.example.community.BaseActivity;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VideoGroup extends BaseActivity implements View.OnClickListener,
		PagedListCallback, XListView.IXListViewListener {

	private XListView listView;
	private ArrayList items = new ArrayList();
	private Button backButton;
	private Button searchButton;
	private TextView titleView;
	private ImageGridAdapter adapter;
	/**
	 * Count of pages received. onRefresh and onLoadMore both reset it to 0, so their results
	 * always replace the list.
	 */
	private int page = 0;
	RequestQueue requestQueue;
	String groupId;
	LinearLayout loadingLayout;
	String userId;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group);

		requestQueue = Volley.newRequestQueue(getApplicationContext());
		Intent intent = getIntent();
		this.title = intent.getStringExtra("title");
		groupId = intent.getStringExtra("group_id");

		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.bt_search);
		searchButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textView_title);
		// The title stays blank until a successful onResult sets it from the response.
		titleView.setText("");

		listView = (XListView) findViewById(R.id.list_title);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setOnTouchListener(new VideoTouchListener(this));

		Display display = this.getWindowManager().getDefaultDisplay();

		adapter = new ImageGridAdapter(getApplicationContext(), items, display
				.getWidth());
		listView.setAdapter(adapter);
		SharedPreferences preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);

		// Defaults to "0" when no user is stored, whereas onLoadMore reads the id with an
		// empty-string default.
		userId = preferences.getString("id", "0");
		loadingLayout.setVisibility(View.VISIBLE);

		try {
			// Without a network it shows a toast and returns before any request is sent, leaving
			// the loading overlay visible. A SocketException from the check is only logged, and
			// the request still goes out.
			if (NetworkUtils.isNetworkAvailable(getApplicationContext()) == false) {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext()
								.getString(R.string.network_slow),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e2) {
			e2.printStackTrace();
		}

		// The verification value is the uppercase MD5 of a constant, computed again on each
		// create.
		String remoteAddress = "http://playapi.example/api/http/getkey.aspx?key=YOUR_API_KEY&verification="
				+ Md5Util.md5("YOUR_API_SECRET").toUpperCase();
		// The three-argument StringRequest is a GET in Volley.
		StringRequest request = new StringRequest(
				remoteAddress, new KeyResponseListener(
						this), new RequestErrorListener(this));
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == searchButton) {
			startActivity(new Intent(this, Search_video.class));
		}
	}

	@Override
	public void onResult(List videoTypes, Boolean success, String status,
			String title1) {
		// The title changes only on success.
		if (success) {
			titleView.setText(title1);
			// Page 0 replaces items and later pages append. Both refresh paths reset page, so a
			// repeated request replaces the list instead of duplicating it.
			if (page == 0) {
				this.items.clear();
				this.items.addAll(videoTypes);
				adapter.notifyDataSetChanged();
			} else {
				this.items.addAll(videoTypes);
				adapter.notifyDataSetChanged();
			}
			// This tests the size of the whole list, not of this batch. For example, a list of 25
			// items enables load-more and one of 12 disables it.
			if (this.items.size() < 20) {
				this.listView.setPullLoadEnable(false);
			} else {
				this.listView.setPullLoadEnable(true);
			}
			page++;
		} else if (!TextUtils.isEmpty(status) && status.equals("-2")
				&& page == 0) {
			// Status "-2" on the first page empties the list; any other failure keeps the items
			// already shown.
			this.items.clear();
			adapter.notifyDataSetChanged();
		}
		// This runs after success or failure, so the overlay and both spinners always stop.
		loadingLayout.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();

		long timestamp = System.currentTimeMillis() / 1000;

		listView.setRefreshTime(NetworkUtils.formatTime(timestamp));

	}

	// 下拉刷新：从第一页重新请求
	@Override
	public void onRefresh() {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String encryptKey = preferences.getString("key_from_server", "");
		String timeStamp = preferences.getString("timeStamp", "");
		// Without the stored server key no request is sent, but both spinners are stopped so the
		// list leaves its refreshing state.
		if (!TextUtils.isEmpty(encryptKey)) {
			VideoTypeRequest videoTypeRequest = new VideoTypeRequest(
					getApplicationContext(), requestQueue);
			videoTypeRequest.setCallback(this);
			page = 0;
			videoTypeRequest.requestVideoTypes(this.groupId);
		} else {

			listView.stopRefresh();
			listView.stopLoadMore();
		}

	}

	// 加载更多
	@Override
	public void onLoadMore() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String encryptKey = preferences.getString("key_from_server", "");
		String timeStamp = preferences.getString("timeStamp", "");
		SharedPreferences pre = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String userId = pre.getString("id", "");
		if (!TextUtils.isEmpty(encryptKey)) {
			VideoTypeRequest videoTypeRequest = new VideoTypeRequest(
					getApplicationContext(), requestQueue);
			videoTypeRequest.setCallback(this);
			// 请求不带页码，每次返回整个列表，所以从第一页替换而不追加
			page = 0;
			videoTypeRequest.requestVideoTypes(this.groupId);
		} else {

			listView.stopRefresh();
			listView.stopLoadMore();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		MobclickAgent.onResume(this);
	}
}

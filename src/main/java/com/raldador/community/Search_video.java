/*
 * Keyword video search screen that shows paged results in an XListView. The search button and
 * pull-to-refresh restart at page 0, and load-more requests the current page. Every request asks
 * for 20 items through a new VideoSearch, which calls back onResult. onResult merges the results
 * into items, which TitleListAdapter displays, advances page, and turns load-more on only after a
 * full page. Pull-to-refresh and load-more send a request only once key_from_server is stored in
 * the default preferences; the search button does not check for the key.
 */
package com.raldador.community;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.raldador.app.Subcategory;

import com.community.adapter.TitleListAdapter;
import com.community.api.VideoSearch;
import com.community.callback.ListWithTagCallback;
import com.example.community.BaseActivity;
import com.example.community.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Search_video extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ListWithTagCallback, XListView.IXListViewListener {

	private Button searchButton;
	private EditText keywordInput;
	private LinearLayout loadingLayout;
	private XListView listView;
	private Button backButton;
	/**
	 * Index of the next page to request. It is reset to 0 before each new search and advanced only
	 * by a successful onResult.
	 */
	private int page = 0;
	private RequestQueue requestQueue;
	private TitleListAdapter adapter;
	/**
	 * Backing list shared with TitleListAdapter. It is changed in place, so the adapter must be
	 * notified after every change.
	 */
	private List items = new ArrayList();

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == searchButton) {
			String keyword = keywordInput.getText().toString();
			// An empty keyword sends no request and leaves the list as it is.
			if (!TextUtils.isEmpty(keyword)) {
				VideoSearch videoSearch = new VideoSearch(
						getApplicationContext(), requestQueue);
				videoSearch.setListener(this);
				page = 0;
				videoSearch.searchVideos(keywordInput.getText().toString(),
						String.valueOf(page), "20");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);

		searchButton = (Button) findViewById(R.id.search_button_search);
		searchButton.setOnClickListener(this);
		keywordInput = (EditText) findViewById(R.id.search_edit);
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.list_title);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more stays off until a search returns a full page.
		listView.setPullLoadEnable(false);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		// Consumes touches on the loading overlay, so the list underneath cannot be used while the
		// overlay is showing.
		loadingLayout.setOnTouchListener(new ConsumeTouchListener(this));

		// One request queue per activity, reused by every VideoSearch created here.
		requestQueue = Volley.newRequestQueue(getApplicationContext());

		adapter = new TitleListAdapter(getApplicationContext(), items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		// position - 1 maps the clicked row to an index in items, so row 0 is taken as not backed
		// by items. Each item is a HashMap that holds the row's JSONObject under "jsonobject".
		HashMap retData = (HashMap) this.items.get(position - 1);
		JSONObject o = (JSONObject) retData.get("jsonobject");
		try {
			// A missing or non-string tid, tname or tprice throws into the empty catch, so no
			// screen opens.
			String tid = (String) o.get("tid");
			String tname = (String) o.get("tname");
			String tprice = (String) o.get("tprice");

			Intent intent = new Intent(Search_video.this, Subcategory.class);
			intent.putExtra("tid", tid);
			intent.putExtra("tname", tname);
			intent.putExtra("price", tprice);
			startActivity(intent);
		} catch (Exception ee) {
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

	@Override
	public void onResult(List result, Boolean success, String status) {
		if (success) {
			// Page 0 replaces the list and later pages append to it. For example, a search
			// returning 20 rows followed by a load-more returning 7 leaves 27 rows, with page at
			// 2.
			if (page == 0) {
				this.items.clear();
				this.items.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				this.items.addAll(result);
				adapter.notifyDataSetChanged();
			}
			// Fewer than 20 results means the last page was reached, so load-more is disabled.
			// Exactly 20 keeps it on, even when no further results exist.
			if (result.size() < 20) {
				this.listView.setPullLoadEnable(false);
			} else {
				this.listView.setPullLoadEnable(true);
			}
			page++;
		}

		// This runs on success and failure alike, so the overlay and both list spinners always
		// stop. A failure leaves items and page unchanged.
		loadingLayout.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();

		// The refresh time is passed in seconds since the epoch.
		long timestamp = System.currentTimeMillis() / 1000;

		listView.setRefreshTime(NetworkUtils.formatTime(timestamp));
	}

	// 下拉刷新：从第一页重新搜索
	@Override
	public void onRefresh() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String encryptKey = preferences.getString("key_from_server", "");
		String timeStamp = preferences.getString("timeStamp", "");
		// Without the server key no request is sent, but both spinners are stopped so the list
		// leaves its refreshing state.
		if (!TextUtils.isEmpty(encryptKey)) {
			VideoSearch videoSearch = new VideoSearch(getApplicationContext(),
					requestQueue);
			videoSearch.setListener(this);
			page = 0;
			videoSearch.searchVideos(keywordInput.getText().toString(),
					String.valueOf(page), "20");
		} else {

			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	// 加载更多：搜索当前页
	@Override
	public void onLoadMore() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String encryptKey = preferences.getString("key_from_server", "");
		String timeStamp = preferences.getString("timeStamp", "");
		// Unlike onRefresh, page is not reset here, so this requests the page after the last one
		// received.
		if (!TextUtils.isEmpty(encryptKey)) {
			VideoSearch videoSearch = new VideoSearch(getApplicationContext(),
					requestQueue);
			videoSearch.setListener(this);
			videoSearch.searchVideos(keywordInput.getText().toString(),
					String.valueOf(page), "20");
		} else {

			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
}

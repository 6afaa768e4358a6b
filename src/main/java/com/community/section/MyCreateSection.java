/*
 * Lists the forums that UserForumListLoader returns for the uid in the launching intent, 20 per
 * page, and opens Subject_list for a tapped row. onCreate loads page 0 behind a touch-blocking
 * loading view. Pull-to-refresh resets page to 0, and load-more requests the current page. Every
 * request reports to onResult, which replaces or extends sections, advances page on success and
 * decides whether load-more stays enabled. The create button opens CreateSection.
 */
package com.community.section;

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

import com.community.adapter.SubjectListAdapter3;
import com.community.api.UserForumListLoader;
import com.community.callback.ListWithTagCallback;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.example.community.Subject_list;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyCreateSection extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ListWithTagCallback, XListView.IXListViewListener {
	private Button backButton;
	private Button createButton;
	private XListView listView;
	private String uid;
	private LinearLayout loadingView;
	
	/**
	 * Rows from the loader; onItemClick reads each as a HashMap with id, image, name, postsCount
	 * and userCount.
	 */
	private ArrayList sections = new ArrayList();
	private SubjectListAdapter3 adapter;
	/**
	 * Index of the next page to request: it starts at 0, is reset to 0 on refresh and is
	 * incremented only after a successful result.
	 */
	private int page = 0;
	private RequestQueue requestQueue;

	// Pull to refresh: reloads the first page.
	@Override
	public void onRefresh() {
		SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String serverKey = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		
		// With no stored server key, no request is sent and both list indicators are stopped at
		// once.
		if (!TextUtils.isEmpty(serverKey)) {
			UserForumListLoader forumListLoader = new UserForumListLoader(getApplicationContext(), requestQueue);
			forumListLoader.setListener(this);
			// Reset before the request so that onResult replaces the list instead of appending to
			// it.
			page = 0;
			forumListLoader.loadUserForumList(uid, String.valueOf(page), "20");
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onResult(List list, Boolean result, String statusCode) {
		if (result) {
			// page still holds the index just requested, so 0 means a first load or a refresh.
			if (page == 0) {
				sections.clear();
				sections.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				sections.addAll(list);
				adapter.notifyDataSetChanged();
			}
			
			// This checks the size of this page, not the total held. For example, a page of 20
			// rows gives true.
			if (list.size() < 20) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			// Advanced only on success, so a failed load-more retries the same page.
			page++;
		} else {
			// A "-2" status after at least one loaded page turns load-more off; other failures
			// leave it unchanged.
			if (!TextUtils.isEmpty(statusCode) && statusCode.equals("-2") && page > 0) {
				listView.setPullLoadEnable(false);
			}
		}
		
		// Runs on success and on failure alike, so the loading view and both indicators are always
		// stopped.
		loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		// The time is passed to formatTime in seconds, not milliseconds.
		long curTime = System.currentTimeMillis() / 1000;
		getApplicationContext();
		listView.setRefreshTime(NetworkUtils.formatTime(curTime));
	}

	// Loads the next page.
	@Override
	public void onLoadMore() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String serverKey = prefs.getString("key_from_server", "");
		String timeStamp = prefs.getString("timeStamp", "");
		SharedPreferences prefs2 = MyCreateSection.this.getSharedPreferences("user", 0);
		String uid2 = prefs2.getString("id", "");
		
		if (!TextUtils.isEmpty(serverKey)) {
			UserForumListLoader forumListLoader = new UserForumListLoader(getApplicationContext(), requestQueue);
			forumListLoader.setListener(this);
			// After the first load page is 1, so successive load-mores request pages 1, 2, 3 and
			// so on.
			forumListLoader.loadUserForumList(uid, String.valueOf(page), "20");
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == createButton){
			// Nothing here reloads the list when this screen resumes; only refresh and load-more
			// do.
			startActivity(new Intent(MyCreateSection.this, CreateSection.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_created_section_list);
		
		// initialize image options.
		requestQueue = Volley.newRequestQueue(MyCreateSection.this.getApplicationContext());
				
		// initialize back button.
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(MyCreateSection.this);
		
		// initialize create button.
		createButton = (Button) findViewById(R.id.section_create);
		createButton.setOnClickListener(this);
		
		// initialize list view.
		listView = (XListView) findViewById(R.id.xListView);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Stays off until onResult receives a full page of 20 rows.
		listView.setPullLoadEnable(false);
		
		// initialize loading view.
		loadingView = (LinearLayout) findViewById(R.id.loading);
		loadingView.setOnTouchListener(new MySectionTouchBlocker(
				MyCreateSection.this));
				
		adapter = new SubjectListAdapter3(getApplicationContext(),
				sections, requestQueue);
		listView.setAdapter(adapter);
		
		Intent intent  = getIntent();
		// Used for every page request; it is null if the intent carries no "uid" extra.
		uid = intent.getStringExtra("uid");
		
		// This first load skips the server-key check that refresh and load-more make.
		loadingView.setVisibility(View.VISIBLE);
		UserForumListLoader forumListLoader = new UserForumListLoader(getApplicationContext(), requestQueue);
		forumListLoader.setListener(this);
		forumListLoader.loadUserForumList(uid, String.valueOf(page), "20");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// the list header takes position 0
		HashMap map = (HashMap) sections.get(position - 1);
		
		// Each of the five values must be a String, or its cast throws ClassCastException.
		String fid = (String)map.get("id");
		String image = (String)map.get("image");
		String name = (String)map.get("name");
		String postsCount = (String)map.get("postsCount");
		String userCount = (String)map.get("userCount");
		
		Intent intent = new Intent(MyCreateSection.this, Subject_list.class);
		intent.putExtra("id", fid);
		intent.putExtra("image", image);
		intent.putExtra("name", name);
		intent.putExtra("postsCount", postsCount);
		intent.putExtra("userCount", userCount);
		
		startActivity(intent);
	}
	
	protected void onPause() {
		super.onPause();
		// Pause and resume are both reported to MobclickAgent.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

/*
 * Shows the forums a user has favorited as a paged list, 20 per request, for the uid passed in the
 * starting intent. onCreate requests page 0, pull-to-refresh resets page to 0 and requests again,
 * and load-more requests the current page. Every request is answered through onResult, the one
 * place that changes items and page. items is the list the adapter renders, so onResult edits it
 * and then notifies the adapter. Tapping a row opens Subject_list with that forum's map values as
 * extras.
 */
package com.community.wode;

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

import com.community.adapter.SubjectListAdapter2;
import com.community.api.FavoriteForumListLoader;
import com.community.callback.KeyedListCallback;
import com.example.community.BaseActivity;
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

public class MySection extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, KeyedListCallback, XListView.IXListViewListener{
	private LinearLayout loadingView;
	private Button backButton;
	private String uid;
	
	private XListView listView;
	/**
	 * Backing list shared with the adapter; each element is read as a HashMap with keys id, image,
	 * name, postsCount and userCount when a row is tapped.
	 */
	private ArrayList items = new ArrayList();
	private SubjectListAdapter2 adapter;
	/**
	 * Index of the next page to request; onResult raises it by one after each result with hasNext
	 * true, so after page 0 arrives the next load-more asks for "1".
	 */
	private int page = 0;
	private RequestQueue requestQueue;
	@Override
	public void onClick(View v) {
		if (v == backButton){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_section);
		
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		backButton = (Button)findViewById(R.id.publish_back);
		backButton.setOnClickListener(this);
		listView = (XListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
       	listView.setXListViewListener(this);
       	// Load-more stays off until a full page of 20 arrives in onResult.
       	listView.setPullLoadEnable(false);
       	
       	loadingView = (LinearLayout)findViewById(R.id.loading_layout);
       	loadingView.setOnTouchListener(new SectionTouchBlocker(this));
       	
       	adapter = new SubjectListAdapter2(getApplicationContext(), items);
		listView.setAdapter(adapter);
		
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		
		loadingView.setVisibility(View.VISIBLE);
		//To load the subject list.
		FavoriteForumListLoader loader = new FavoriteForumListLoader(getApplicationContext(), requestQueue);
		loader.setListener(this);
		// Page and page size go to the loader as strings; the loading view shown above stays
		// visible until onResult hides it.
		loader.loadFavoriteForumList(uid, ""+page, "20");
	}
	// Pull-down refresh: reload from the first page.
	@Override
	public void onRefresh() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String serverKey = preferences.getString("key_from_server", "");
		String timeStamp = preferences.getString("timeStamp", "");
		
		// Without a stored key_from_server value no request is made, and the pull indicators are
		// stopped here since no onResult will come to stop them.
		if (!TextUtils.isEmpty(serverKey)){
			FavoriteForumListLoader loader = new FavoriteForumListLoader(getApplicationContext(), requestQueue);
			loader.setListener(this);
			// Resetting page before the request makes onResult treat the answer as page 0 and
			// replace items rather than append.
			page=0;
			loader.loadFavoriteForumList(uid, ""+page, "20");
		}else{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	@Override
	public void onResult(String key, List list, Boolean hasNext) {
		// When hasNext is false, items and page stay as they were and only the indicators below
		// are reset.
		if (hasNext){
			if (page == 0){
				items.clear();
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}else{
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}
			// This uses the size of this page, not the total held. A page of 15 passes false, and
			// a page of 20 passes true.
			if (list.size() < 20)
				listView.setPullLoadEnable(false);
			else
				listView.setPullLoadEnable(true);
			page++;
		}
		//There is no need to show the loading prompt view, just hide it.
		loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
        
        // Show the refresh time
        long now = System.currentTimeMillis() / 1000;
        getApplicationContext();
        listView.setRefreshTime(NetworkUtils.formatTime(now));
	}
	// Load the next page.
	@Override
	public void onLoadMore() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String serverKey = preferences.getString("key_from_server", "");
		String timeStamp = preferences.getString("timeStamp", "");
		SharedPreferences preference = getSharedPreferences("user", 0);
		String uid = preference.getString("id", "");
		if (!TextUtils.isEmpty(serverKey)){
			FavoriteForumListLoader loader = new FavoriteForumListLoader(getApplicationContext(), requestQueue);
			loader.setListener(this);
			// The request uses the uid field taken from the intent, and page as left by the last
			// onResult.
			loader.loadFavoriteForumList(this.uid, ""+page, "20");
		}else{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// With the header row, position 1 is the first forum, items.get(0).
		HashMap map = (HashMap) items.get(position -1);//For there is a header view in the list and the position is not right.
		String fid = (String) map.get("id");
		String image = (String) map.get("image");
		String name = (String) map.get("name");
		String postsCount = (String) map.get("postsCount");
		String userCount = (String) map.get("userCount");
		// The forum id goes in the extra "id"; the other values keep their map key names.
		Intent intent = new Intent(MySection.this,Subject_list.class);
		intent.putExtra("id", fid);
		intent.putExtra("image", image);
		intent.putExtra("name", name);
		intent.putExtra("postsCount", postsCount);
		intent.putExtra("userCount", userCount);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

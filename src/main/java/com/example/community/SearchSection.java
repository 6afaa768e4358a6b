/*
 * Shows sections that match a query in a paged XListView backed by SubjectListAdapter2. onCreate
 * reads search_content and the saved user id, shows the loading layout and requests page 0 through
 * ForumSearch. Pull-to-refresh and load-more send further requests, and every reply arrives in
 * onResult. pageIndex is shared state: onRefresh resets it to 0, onResult advances it after each
 * reply that reports data, and the next load-more asks for that page. Tapping a row opens
 * Subject_list with that section's fields.
 */
package com.example.community;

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
import com.community.api.ForumSearch;
import com.community.callback.ItemListCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 版块搜索结果页面
 */
public class SearchSection extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ItemListCallback, XListView.IXListViewListener {

	/**
	 * 返回上个界面，按钮操作
	 */
	private Button backButton;
	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;
	/**
	 * 每页加载的条数
	 */
	private static final String pageSize = "20";
	/**
	 * 版块列表适配器
	 */
	private SubjectListAdapter2 adapter;
	/**
	 * 搜索结果数据
	 */
	private ArrayList items = new ArrayList();
	/**
	 * This is the next page to request, counted from 0; only onResult advances it.
	 */
	private int pageIndex = 0;
	private XListView listView;
	private String searchContent;
	/**
	 * 加载中布局
	 */
	private LinearLayout loadingLayout;
	/**
	 * Read from the "user" preferences in onCreate; it is an empty string when no id is stored.
	 */
	private String userId;
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String key = "";
		key = shp.getString("key_from_server", "");
		shp.getString("timeStamp", "");
		
		// Refresh needs a stored server key. Without one no request is sent, and both list
		// spinners are stopped so the list does not stay in the refreshing state.
		if(!TextUtils.isEmpty(key)){
			ForumSearch fs = new ForumSearch(
					getApplicationContext(), requestQueue);
			fs.setListener(this);
			// pageIndex is reset before the call so that onResult treats the reply as page one and
			// replaces the list.
			pageIndex = 0;
			fs.searchForum(searchContent, userId, pageIndex+"", pageSize);
		}else{
			/**
			 * 停止刷新
			 */
			listView.stopRefresh();
			/**
			 * 停止加载更多
			 */
			listView.stopLoadMore();
		}

	}

	/**
	 * 处理搜索结果
	 */
	@Override
	public void onResult(List items, Boolean hasmore) {
		// When hasmore is false, the list and pageIndex stay unchanged, but the loading views
		// below are still cleared.
		if (hasmore) {
			// Page 0 replaces the list, as after a refresh; later pages append to it.
			if (pageIndex == 0) {
				/**
				 * 第一页数据替换原有列表
				 */
				this.items.clear();
				this.items.addAll(items);
				/**
				 * 数据更改后刷新适配器
				 */
				adapter.notifyDataSetChanged();
			} else {
				this.items.addAll(items);
				adapter.notifyDataSetChanged();
			}
			/**
			 * 不足一页时关闭加载更多
			 */
			if (this.items.size() < Integer.parseInt(pageSize)) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			pageIndex++;
		}
		/**
		 * loading layout 隐藏
		 */
		loadingLayout.setVisibility(View.GONE);
		/**
		 * 停止刷新
		 */
		listView.stopRefresh();
		/**
		 * 停止加载更多
		 */
		listView.stopLoadMore();
		/**
		 * 刷新时间
		 */
		long time = System.currentTimeMillis() / 1000;
		// CommonUtils.formatTime is given the current time in seconds, not milliseconds.
		listView.setRefreshTime(CommonUtils.formatTime(time));
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String key = "";
		key = shp.getString("key_from_server", "");
		shp.getString("timeStamp", "");
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		sp.getString("id", "");

		// Load-more sends the current pageIndex without resetting it, so after a first page it
		// asks for page 1. It also needs the stored server key; without one the spinners are
		// stopped.
		if(!TextUtils.isEmpty(key)){
			ForumSearch fs = new ForumSearch(
					getApplicationContext(), requestQueue);
			fs.setListener(this);
			fs.searchForum(searchContent, userId, pageIndex+"", pageSize);
		}else{
			/**
			 * 停止刷新
			 */
			listView.stopRefresh();
			/**
			 * 停止加载更多
			 */
			listView.stopLoadMore();
		}
		
	}

	/**
	 *  执行后退按钮操作，界面跳回上一个。
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_seacrh_section);
		/**
		 * 获取请求队列
		 */
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		/**
		 * 返回按钮
		 */
		backButton = (Button) findViewById(R.id.left_button);
		backButton.setOnClickListener(this);
	
		listView = (XListView) findViewById(R.id.listview);
		/**
		 * 设置刷新和加载更多的监听
		 */
		listView.setXListViewListener(this);
		/**
		 * 不加载更多
		 */
		listView.setPullLoadEnable(false);
		/**
		 * 列表项点击事件
		 */
		listView.setOnItemClickListener(this);
		/**
		 * 加载中布局
		 */
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		/**
		 * 加载中布局的触摸监听
		 */
		loadingLayout.setOnTouchListener(new SearchSectionTouchListener(this));
		adapter = new SubjectListAdapter2(getApplicationContext(), items);
		listView.setAdapter(adapter);
		searchContent = getIntent().getStringExtra("search_content");
		
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("id", "");
		// The first search is sent here without the key check that refresh and load-more apply.
		// The loading layout stays visible until onResult hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		ForumSearch fs = new ForumSearch(
				getApplicationContext(), requestQueue);
		fs.setListener(this);
		fs.searchForum(searchContent, userId, pageIndex+"", pageSize);
	}
	/**
	 * 项目点击事件，打开对应版块
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is shifted by one because the XListView header occupies position 0. Each row is
		// a HashMap whose string fields are passed on to Subject_list.
		HashMap item = (HashMap) items.get(position-1);
		String sid = (String) item.get("id");
		String image = (String) item.get("image");
		String name = (String) item.get("name");
		String postsCount = (String) item.get("postsCount");
		String userCount = (String) item.get("userCount");
		Intent intent = new Intent(this,Subject_list.class);
		intent.putExtra("id", sid);
		intent.putExtra("image", image);
		intent.putExtra("name", name);
		intent.putExtra("postsCount", postsCount);
		intent.putExtra("userCount", userCount);
		startActivity(intent);
	}
	  @Override
	    protected void onResume() {
	        super.onResume();
	        // The MobclickAgent calls mirror the lifecycle so the analytics library records this
	        // page's visible time.
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}

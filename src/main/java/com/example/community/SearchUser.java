/*
 * Shows users matching the "search_content" extra in a paged XListView, 20 per page, with
 * UserSearch replies delivered to onResult. onCreate sends page 0 at once, while pull-to-refresh
 * and load-more send only when the "key_from_server" preference is non-empty and otherwise just
 * stop the list's spinners. pageIndex is the page the next load-more asks for: refresh resets it
 * to 0, and each successful result moves it on by one. Tapping a row opens GeRenZhuYe for that
 * row's uid.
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

import com.community.adapter.UserListAdapter;
import com.community.api.UserSearch;
import com.community.callback.ListWithTagCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 用户搜索结果页面
 */
public class SearchUser extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListWithTagCallback, XListView.IXListViewListener {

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
	 * 用户列表适配器
	 */
	private UserListAdapter adapter;
	/**
	 * 搜索结果数据
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Next page to request; it stays put on failure, so load-more retries the same page.
	 */
	private int pageIndex = 0;
	private XListView listView;
	private String searchContent;
	/**
	 * 加载中布局
	 */
	private LinearLayout loadingLayout;
	/**
	 * Current user's id from the "user" preferences, "" when absent; it is sent with every search.
	 */
	private String userId;
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String key = shp.getString("key_from_server", "");

		if(!TextUtils.isEmpty(key)){
			UserSearch us = new UserSearch(getApplicationContext(), requestQueue);
			us.setListener(this);
			// Reset before the request so onResult sees page 0 and replaces the list instead of
			// appending.
			pageIndex = 0;
			us.searchUsers(searchContent, userId, pageIndex+"", pageSize);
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
	public void onResult(List result, Boolean success, String type) {
		if (success) {
			if (pageIndex == 0) {
				/**
				 * 第一页数据替换原有列表
				 */
				items.clear();
				items.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				items.addAll(result);
				adapter.notifyDataSetChanged();
			}
			/**
			 * 不足一页时关闭加载更多
			 */
			if (items.size() < Integer.parseInt(pageSize)) {
				// Tests the whole list, not this page's count: 20 then 5 results gives 25 items,
				// so load-more stays enabled.
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			// After the first successful page pageIndex is 1, so the next load-more asks for page
			// 1.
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
		// formatTime takes seconds, hence the division by 1000 above.
		listView.setRefreshTime(CommonUtils.formatTime(time));
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String key = shp.getString("key_from_server", "");

		if(!TextUtils.isEmpty(key)){
			UserSearch us = new UserSearch(getApplicationContext(), requestQueue);
			us.setListener(this);
			// Sends pageIndex as left by the last success, without resetting it.
			us.searchUsers(searchContent, userId, pageIndex+"", pageSize);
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
		loadingLayout.setOnTouchListener(new SearchUserTouchListener(this));
		adapter = new UserListAdapter(getApplicationContext(), items);
		listView.setAdapter(adapter);
		// A missing extra leaves searchContent null, and it is still sent.
		searchContent = getIntent().getStringExtra("search_content");

		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		userId = sp.getString("id", "");
		// The initial load shows the loading layout and skips the key check done in onRefresh and
		// onLoadMore.
		loadingLayout.setVisibility(View.VISIBLE);
		UserSearch us = new UserSearch(getApplicationContext(), requestQueue);
		us.setListener(this);
		us.searchUsers(searchContent, userId, pageIndex+"", pageSize);
	}
	/**
	 * 项目点击事件，打开对应用户的主页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// XListView puts its header row at position 0, so list item i sits at position i + 1.
		HashMap item = (HashMap) items.get(position-1);
		Intent intent = new Intent(this, GeRenZhuYe.class);
		// Each result row is a HashMap whose "uid" value is passed to the profile screen as extra
		// "uid".
		intent.putExtra("uid", (String) item.get("uid"));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics page tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows posts that match a query in a paged XListView backed by PostListAdapter, reusing the
 * section search layout. onCreate reads search_content, search_type and search_title from the
 * Intent, sets the title when one is given and requests page 0 through PostSearch. Refresh,
 * load-more and the first request all report to onResult, which shares pageIndex with them:
 * refresh resets it, and each reply with data advances it. Tapping a row opens Topic with the post
 * id and title.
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
import android.widget.TextView;

import com.community.adapter.PostListAdapter;
import com.community.api.PostSearch;
import com.community.callback.ListWithTagCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 话题搜索结果页面
 */
public class SearchTopic extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListWithTagCallback, XListView.IXListViewListener {

	/**
	 * 查找标题
	 */
	private String searchTitle;
	/**
	 * 标题控件
	 */
	private TextView titleView;
	/**
	 * 加载中布局
	 */
	private LinearLayout loadingLayout;


	/**
	 * 请求队列
	 */
	private RequestQueue requestQueue;
	/**
	 * 每页加载的条数
	 */
	private static final String pageSize = "20";
	/**
	 * 帖子列表适配器，在onCreate时，对该对象赋值
	 */
	private PostListAdapter adapter;
	/**
	 * 插入数据的数组。
	 */
	private List items = new ArrayList();
	/**
	 * 搜索类型
	 */
	private String searchType;

	/**
	 * 页数索引，初始化值为0
	 */
	private int pageIndex = 0;
	/**
	 * 返回上一个界面
	 */
	private Button backButton;
	/**
	 * 查找内容
	 */
	private String searchContent;

	/**
	 * The list comes from activity_seacrh_section, the same layout SearchSection uses, so the
	 * listview, title and loading_layout ids must exist there.
	 */
	private XListView listView;

	/**
	 * 刷新帖子列表，从第一页重新加载。
	 */
	@Override
	public void onRefresh() {
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String key = "";
		key = shp.getString("key_from_server", "");
		shp.getString("timeStamp", "");
		// Without a stored server key nothing is requested and both spinners are stopped.
		// Otherwise pageIndex goes back to 0 so the reply replaces the list.
		if(!TextUtils.isEmpty(key)){
			PostSearch search = new PostSearch(getApplicationContext(),
					requestQueue);
			search.setListener(this);
			pageIndex = 0;
			search.searchPosts(searchContent, pageIndex + "", pageSize, searchType);
		}else{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * 处理搜索结果。
	 */
	@Override
	public void onResult(List items, Boolean hasmore, String tag) {
		// A reply with hasmore false changes neither the list nor pageIndex; only the loading
		// views are cleared below.
		if (hasmore) { 
			if (pageIndex == 0) {
				this.items.clear();
				this.items.addAll(items);
				adapter.notifyDataSetChanged();
			} else {
				this.items.addAll(items);
				adapter.notifyDataSetChanged();
			}
			// Load-more stays on only while the list holds at least pageSize (20) rows. After a
			// first page of 20 rows, pageIndex is 1 and the next pull asks for page 1.
			if (this.items.size() < Integer.parseInt(pageSize)) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			pageIndex++;
		}
		loadingLayout.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		long time = System.currentTimeMillis() / 1000;
		listView.setRefreshTime(CommonUtils.formatTime(time));
	}
/**
 * 上拉加载更多的内容。
 */
	@Override
	public void onLoadMore() {
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String key = "";
		key = shp.getString("key_from_server", "");
		shp.getString("timeStamp", "");
		if(!TextUtils.isEmpty(key)){
			PostSearch search = new PostSearch(getApplicationContext(),
					requestQueue);
			search.setListener(this);
			// The current pageIndex is sent unchanged, because the previous onResult already
			// advanced it.
			search.searchPosts(searchContent, pageIndex + "", pageSize, searchType);
		}else{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * 点击返回按钮关闭页面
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
		backButton = (Button) findViewById(R.id.left_button);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		listView = (XListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setOnTouchListener(new SearchTopicTouchListener(this));
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		searchContent = getIntent().getStringExtra("search_content");
		// SearchActivity sets only search_content, so when opened from there searchType and
		// searchTitle are null and the title keeps the layout's text.
		searchType = getIntent().getStringExtra("search_type");
		searchTitle = getIntent().getStringExtra("search_title");
		if(!TextUtils.isEmpty(searchTitle)){
			titleView.setText(searchTitle);
		}
		adapter = new PostListAdapter(getApplicationContext(), items);
		listView.setAdapter(adapter);
		// The loading layout covers the list until the first onResult hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		PostSearch search = new PostSearch(getApplicationContext(),
				requestQueue);
		search.setListener(this);
		search.searchPosts(searchContent, pageIndex + "", pageSize, searchType);
	}

	/**
	 * 打开这个帖子的详细内容。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position minus one skips the XListView header row. The row map's id and title are passed
		// to Topic.
		HashMap itemObject = (HashMap) items.get(position-1);
		String postId = (String) itemObject.get("id");
		String title = (String) itemObject.get("title");
		Intent intent = new Intent(SearchTopic.this, Topic.class);
		intent.putExtra("id", postId);
		intent.putExtra("title", title);
		startActivity(intent);
	}
	/**
	 * 恢复
	 */
    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent calls mirror the lifecycle so the analytics library records this
        // page's visible time.
        MobclickAgent.onResume(this);
    }

    /**
     * 暂停	
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

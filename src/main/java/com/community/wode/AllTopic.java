/*
 * Lists the topics posted by one user, whose id comes from the "uid" extra, in a pull-to-refresh
 * list fed by PostsFetcher in pages of 20. onCreate, onRefresh and onLoadMore each build a fetcher
 * with this activity as listener, so every answer lands in onResult. onResult merges the page into
 * the items list shown by TopicListAdapter2 and advances the page counter. Setting page to 0 makes
 * the next result replace the list; any other value makes it append. Tapping a row opens Topic
 * with the row's "id" and "title".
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
import android.widget.TextView;

import com.community.adapter.TopicListAdapter2;
import com.community.api.PostsFetcher;
import com.community.callback.ListWithTagCallback;
import com.example.community.BaseActivity;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.example.community.Topic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AllTopic extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ListWithTagCallback, XListView.IXListViewListener {
	private XListView listView;
	private LinearLayout loadingView;
	private TopicListAdapter2 adapter;
	/**
	 * HashMap<String,String> rows shown by the adapter. They are only cleared or appended to, and
	 * each change is followed by notifyDataSetChanged.
	 */
	private List items = new ArrayList();
	private Button backButton;
	private TextView titleView;
    private String userId;

    /**
     * Next page to request. It restarts at 0 on refresh and grows by one per successful result.
     */
    private int page = 0;
	/**
	 * A single Volley queue serves every fetcher this screen creates.
	 */
	private RequestQueue requestQueue;

    // 重写父类方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_list);
		
		requestQueue = Volley.newRequestQueue(getApplicationContext());
        adapter = new TopicListAdapter2(getApplicationContext(), items);
        
        //标题
        titleView = (TextView)findViewById(R.id.topic_list_title);
        titleView.setText("所有话题");
        
        //后退按钮
		backButton = (Button)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		// Without a "uid" extra, userId stays null and that null is what each fetch receives.
		if(getIntent() != null) {
			userId = getIntent().getStringExtra("uid");
        }
		
		listView = (XListView)findViewById(R.id.list_view);
		// 监听列表项点击
		listView.setOnItemClickListener(this);
		// 监听下拉事件和上推事件
		listView.setXListViewListener(this);
		// Load-more is switched on only after a page arrives holding at least 20 topics.
		listView.setPullLoadEnable(false);

		//加载动画
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		loadingView.setOnTouchListener(new TopicTouchBlocker(AllTopic.this));

		listView.setAdapter(adapter);
		listView.setDivider(null);

		// Shown before the first fetch and hidden again in onResult, whatever the outcome.
		loadingView.setVisibility(View.VISIBLE);

		//获取用户话题
		PostsFetcher fetcher  = new PostsFetcher(getApplicationContext(), requestQueue);
		fetcher.setListener(this);
		// The page number and page size are sent as strings, here "0" and "20".
		fetcher.fetchUserPosts(userId, page + "", 20 + "");
	}

	@Override
	public void onClick(View v) {

		if (v == backButton) {
			finish();
		} 
	}
	
	//当列表选项被点击的时候被执行
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // Item positions are one ahead of the items index: position 1 is items.get(0).
		 int realPostion = position -1;
	        HashMap<String, String> item = (HashMap<String, String>) items.get(realPostion);
	        String id1 = item.get("id");
	        String title1 = item.get("title");
	        Intent intent = new Intent(AllTopic.this, Topic.class);
	        intent.putExtra("id", id1);
	        // Topic receives both the id and the title taken from the tapped row.
	        intent.putExtra("title", title1);
	        startActivity(intent);
	    }

    /***
     * 
     * 当列表下拉刷新的时候进行
     *  加载首页
     *  
     */
    @Override
    public final void onRefresh() {

        SharedPreferences sharedPrederences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String account = sharedPrederences.getString("key_from_server", "");
        String timeStamp = sharedPrederences.getString("timeStamp", "");
        // With no "key_from_server" value saved, no fetch is made. The pull animations are stopped
        // right away so the list does not stay in its refreshing state.
        if(!TextUtils.isEmpty(account)) {

            PostsFetcher fetcher  = new PostsFetcher(getApplicationContext(), requestQueue);
            fetcher.setListener(this);

            // Must be set before the answer arrives so that onResult clears the old topics instead
            // of appending.
            page = 0;
            fetcher.fetchUserPosts(userId, page + "", 20 + "");
		}
        else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public final void onLoadMore() {

		SharedPreferences sharedPrederences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String account = sharedPrederences.getString("key_from_server", "");
		String timeStamp = sharedPrederences.getString("timeStamp", "");
		
		if(!TextUtils.isEmpty(account)) {

            PostsFetcher fetcher  = new PostsFetcher(getApplicationContext(), requestQueue);
            fetcher.setListener(this);

            // Asks for the page after the last one received. Two successful pages leave page at 2,
            // so this sends "2".
            fetcher.fetchUserPosts(userId, page + "", 20 + "");
        }
        else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}


    /***
	 * 请求结果回调
	 */
	@Override
	public final void onResult(List models, Boolean success, String msg) {

        // A failed fetch changes neither items nor page, so a retry repeats the same request.
        if(success) {
            // A result for page 0, from onCreate or a refresh, replaces every row. Later pages are
            // added at the end.
            if(page == 0) {
                items.clear();
                items.addAll(models);
                adapter.notifyDataSetChanged();
            }
            else {
                items.addAll(models);
                adapter.notifyDataSetChanged();
            }
            // Compares this page, not the whole list. For example, 20 items give true and 19 give
            // false.
            if(models.size() < 20) {
                listView.setPullLoadEnable(false);
            }
            else {
                listView.setPullLoadEnable(true);
            }


            // Advanced only here, after a page is merged, so the counter matches the number of
            // pages held.
            page++;
        }

		// Reached in every case, so the loading overlay and both pull animations always stop once
		// an answer comes.
		loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		// Current time in seconds, which NetworkUtils.formatTime turns into the list's
		// refresh-time text.
		long currentTime = System.currentTimeMillis() / 1000;
		getApplicationContext();
		listView.setRefreshTime(NetworkUtils.formatTime(currentTime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Matched by the onPause call below so the analytics agent records when this screen is
		// shown and left.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

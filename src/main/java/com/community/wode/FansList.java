/*
 * Shows a user's follower list, titled "粉丝", in a pull-to-refresh list loaded 20 at a time with
 * UserAttentionRequest for the id in the "uid" extra. onCreate, onRefresh and onLoadMore all point
 * their request at onResult. onResult keeps items and page in step: a result for page 0 replaces
 * the rows, later pages are appended, and each success advances page. A failure with message "-2"
 * clears the list. Tapping a row opens GeRenZhuYe for that user.
 */
package com.community.wode;

import android.content.Context;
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

import com.community.adapter.UserListAdapter2;
import com.community.api.UserAttentionRequest;
import com.community.callback.ListWithTagCallback;
import com.example.community.BaseActivity;
import com.example.community.GeRenZhuYe;
import com.example.community.R;
import com.example.community.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class FansList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ListWithTagCallback, XListView.IXListViewListener {

	private XListView listView;
	private LinearLayout loadingView;
	private UserListAdapter2 adapter;
	/**
	 * Rows of HashMap<String,String>. They are altered only through clear and addAll, with
	 * notifyDataSetChanged after each change.
	 */
	private ArrayList items = new ArrayList();
	private Button backButton;

    /**
     * Next page number to send. A refresh sets it back to 0, and each successful answer adds one.
     */
    private int page = 0;

    /**
     * The viewed user's id from the intent, reused for every later page and refresh.
     */
    private String userId;

	/**
	 * One queue shared by all requests this screen sends.
	 */
	private RequestQueue requestQueue;

	// 重写父类方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_list);
		
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		backButton = (Button)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.top_title)).setText("粉丝");
		listView = (XListView)findViewById(R.id.list_view);
		
		// 监听列表项点击
		listView.setOnItemClickListener(this);
		// 监听下拉事件和上推事件
		listView.setXListViewListener(this);

		// Load-more is off until a page of 20 or more rows comes back.
		listView.setPullLoadEnable(false);
		
		// 加载动画
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		loadingView.setOnTouchListener(new FansListTouchBlocker(FansList.this));

		adapter = new UserListAdapter2(getApplicationContext(), items);
		listView.setAdapter(adapter);

        // Read without a fallback, so a missing extra leaves userId null for every request.
        userId = getIntent().getStringExtra("uid");
		loadingView.setVisibility(View.VISIBLE);
        UserAttentionRequest request = new UserAttentionRequest(getApplicationContext(), requestQueue);
        request.setListener(this);
		// Sends page "0" and size "20" as strings.
		request.loadUserAttentions(userId, page + "", 20 + "");
	}
	
	//监听按钮点击
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} 
	}
	
	// 监听列表项目点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list counts positions one ahead of items, so position 4 reads items.get(3).
		int realPostion = position -1;
        // The row's "uid" is passed on as GeRenZhuYe's "uid" extra.
        String userId = ((HashMap<String,String>)items.get(realPostion)).get("uid");
        Intent intent = new Intent(FansList.this, GeRenZhuYe.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }
	
	/***
	 * 当列表下拉刷新的时候进行
	 * 加载首页
	 */
	@Override
	public final void onRefresh() {
		SharedPreferences sharedPrederences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String account = sharedPrederences.getString("key_from_server", "");
        String timeStamp = sharedPrederences.getString("timeStamp", "");
        // Only a stored, non-empty "key_from_server" lets the refresh go out. Otherwise the pull
        // animations are stopped at once.
        if(!TextUtils.isEmpty(account)) {
            UserAttentionRequest request = new UserAttentionRequest(getApplicationContext(), requestQueue);
            request.setListener(this);

            // Resetting page first tells onResult to replace the rows rather than extend them.
            page = 0;
            request.loadUserAttentions(userId, page + "", 20 + "");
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
        SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
        userSp.getString("id", "");
        // The "key_from_server" check also gates load-more.
        if(!TextUtils.isEmpty(account)) {
            UserAttentionRequest request = new UserAttentionRequest(getApplicationContext(), requestQueue);
            request.setListener(this);
            // 继续加载当前查看的用户的列表
            request.loadUserAttentions(this.userId, page + "", 20 + "");
		 }
        else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/***
	 * 请求结果回调
	 * @param models
	 */
	@Override
	public final void onResult(List models, Boolean success, String msg) {
        // A failure keeps page unchanged. The rows are emptied only when msg is exactly "-2".
        if(!success) {
            if(msg != null && msg.equals("-2")) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
		else {
			// Page 0 means the answer is a first page, so the old rows are cleared before adding.
			if(page == 0) {
				items.clear();
				items.addAll(models);
				adapter.notifyDataSetChanged();
			}
			else {
                items.addAll(models);
				adapter.notifyDataSetChanged();
			}
            // Checks the size of this page. For example, 15 gives false and 20 gives true.
            if(models.size() < 20) {
				listView.setPullLoadEnable(false);
			}
			else {
				listView.setPullLoadEnable(true);
			}
			
			// Raised only after a successful merge, so load-more asks for the page after the last
			// one received.
			page++;
		}

        // Reached after every answer, so loading and both pull animations always stop.
        loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		// The current time in seconds, formatted by NetworkUtils.formatTime for the list's refresh
		// label.
		long currentTime = System.currentTimeMillis() / 1000;
		getApplicationContext();
		listView.setRefreshTime(NetworkUtils.formatTime(currentTime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Matched by the onPause call so the analytics agent sees this screen open and close.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

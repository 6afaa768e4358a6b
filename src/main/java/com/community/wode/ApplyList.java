/*
 * Lists pending requests under the title "申请处理" in a pull-to-refresh list that
 * ForumAuditingFetcher fills 20 at a time, with no user id. Every fetch reports to onResult, which
 * shares the page counter with onRefresh and onLoadMore. Page 0 means replace the rows, and any
 * other page means append. A failed answer whose message is "-2" empties the list. Tapping a row
 * opens GeRenZhuYe for the applicant.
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

import com.community.adapter.JoinRequestAdapter;
import com.community.api.ForumAuditingFetcher;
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

public class ApplyList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ListWithTagCallback, XListView.IXListViewListener {

	private XListView listView;
	private LinearLayout loadingView;
	private JoinRequestAdapter adapter;
	/**
	 * HashMap<String,String> rows that the adapter displays. They are changed only by clear and
	 * addAll, each followed by notifyDataSetChanged.
	 */
	private ArrayList items = new ArrayList();
	private Button backButton;

	/**
	 * Next page to request. It is reset to 0 by a refresh and raised by one after each successful
	 * answer.
	 */
	private int page = 0;
    /**
     * The same queue is handed to the adapter as well as to every fetcher below.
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
        ((TextView)findViewById(R.id.top_title)).setText("申请处理");
        listView = (XListView)findViewById(R.id.list_view);
		
		// 监听列表项点击
		listView.setOnItemClickListener(this);
		// 监听下拉事件和上推事件
		listView.setXListViewListener(this);

		// Load-more waits until a full page of 20 has been seen.
		listView.setPullLoadEnable(false);
		
		// 加载动画
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		loadingView.setOnTouchListener(new ApplyListTouchBlocker(ApplyList.this));

        adapter = new JoinRequestAdapter(getApplicationContext(), items, requestQueue);
		listView.setAdapter(adapter);

		// The overlay stays visible until onResult runs for the first fetch.
		loadingView.setVisibility(View.VISIBLE);

		ForumAuditingFetcher fetcher = new ForumAuditingFetcher(getApplicationContext(), requestQueue);
		fetcher.setListener(this);
		// Only the page and the size are sent, as the strings "0" and "20" on this first call.
		fetcher.fetchForumAuditing(page + "", 20 + "");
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
		// Positions in the list are one ahead of the items index, so position 2 maps to
		// items.get(1).
		int realPostion = position -1;
		// The applicant's "userID" opens their GeRenZhuYe page.
		String userId = ((HashMap<String,String>)items.get(realPostion)).get("userID");
		Intent intent = new Intent(ApplyList.this, GeRenZhuYe.class);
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
        // A refresh goes out only when a "key_from_server" value is stored. Otherwise both pull
        // animations stop immediately.
        if(!TextUtils.isEmpty(account)) {
            ForumAuditingFetcher fetcher = new ForumAuditingFetcher(getApplicationContext(), requestQueue);
            fetcher.setListener(this);

            // Setting page to 0 first makes the coming answer replace the current rows.
            page = 0;
            fetcher.fetchForumAuditing(page + "", 20 + "");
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
        String userId = userSp.getString("id", "");
        // The same "key_from_server" check guards load-more, and no fetch is sent without it.
        if(!TextUtils.isEmpty(account)) {
            ForumAuditingFetcher fetcher = new ForumAuditingFetcher(getApplicationContext(), requestQueue);
            fetcher.setListener(this);
			// Requests the current page. After one successful page, page is 1 and "1" is sent.
			fetcher.fetchForumAuditing(page + "", 20 + "");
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

		// On failure, page is never advanced. The rows are cleared only when the message equals
		// "-2"; any other failure leaves them as they were.
		if(!success) {
            if(msg != null && msg.equals("-2")) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
		else {
			// Page 0 answers replace the rows, and later pages extend them.
			if(page == 0) {
				items.clear();
				items.addAll(models);
				adapter.notifyDataSetChanged();
			}
			else {
				items.addAll(models);
				adapter.notifyDataSetChanged();
			}
			// A short page turns load-more off. For example, 8 requests turns it off and 20 turns
			// it on.
			if(models.size() < 20) {
				listView.setPullLoadEnable(false);
			}
			else {
				listView.setPullLoadEnable(true);
			}
			
			page++;
		}

        // Runs after every answer, so the overlay and both pull animations always end.
        loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		// The current time in seconds goes through NetworkUtils.formatTime to become the list's
		// refresh-time text.
		long currentTime = System.currentTimeMillis() / 1000;
		getApplicationContext();
		listView.setRefreshTime(NetworkUtils.formatTime(currentTime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows one user's replies in a pull-to-refresh list, fetched 20 at a time through
 * UserRepliesRequest for the id in the "uid" extra. Requests start in onCreate, onRefresh and
 * onLoadMore, and every answer comes back to onResult. onResult fills the items list that the
 * adapter reads and then advances page. The page field is the only paging state: onRefresh sets it
 * to 0 so the next result replaces the list, and onLoadMore sends its current value so the result
 * is appended. Tapping a row opens Topic with that reply's "pid".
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

import com.community.adapter.ReplyListAdapter;
import com.community.api.UserRepliesRequest;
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

public class AllReply extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ListWithTagCallback, XListView.IXListViewListener {

	private XListView listView;
	private LinearLayout loadingView;
	private ReplyListAdapter adapter;
	/**
	 * Rows are HashMap<String,String> maps. The list is only changed in place with clear and
	 * addAll, never reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List items = new ArrayList();
	private Button backButton;
	private TextView titleView;
    private String userId;

    /**
     * Index of the next page to ask for. While it is 0, the next successful result replaces items.
     * Each successful result adds one.
     */
    private int page = 0;
	/**
	 * One Volley queue for this screen, shared by every request it creates.
	 */
	private RequestQueue requestQueue;

    
    // 重写父类方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_list);
		
		requestQueue = Volley.newRequestQueue(getApplicationContext());
        adapter = new ReplyListAdapter(getApplicationContext(), items);
        
        // 标题
        titleView = (TextView)findViewById(R.id.topic_list_title);
        titleView.setText("所有回复");
        // 后退按钮
		backButton = (Button)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		// If the extra is absent, userId stays null and is sent as is with each request.
		if(getIntent() != null) {
			userId = getIntent().getStringExtra("uid");
		}
		
		listView = (XListView)findViewById(R.id.list_view);
		// 监听列表项点击
		listView.setOnItemClickListener(this);
		// 监听下拉事件和上推事件
		listView.setXListViewListener(this); // 监听下拉和加载更多事件
		// Load-more stays off until onResult sees a full page of 20 rows.
		listView.setPullLoadEnable(false); // 暂时关闭加载更多
		
		// 加载动画
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		loadingView.setOnTouchListener(new ReplyTouchBlocker(AllReply.this));
		
		listView.setAdapter(adapter);
		listView.setDivider(null);
		
		
		// The overlay stays up until the first onResult, whether that call succeeds or fails.
		loadingView.setVisibility(View.VISIBLE);
		UserRepliesRequest request = new UserRepliesRequest(getApplicationContext(), requestQueue);
		request.setListener(this);
		// Page and size go out as strings, so the first call sends "0" and "20".
		request.getUserReplies(userId, page + "", 20 + "");
	}
	
	//监听按钮
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} 
	}
	
	// 监听列表项目点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of items, so tapping position 3 reads items.get(2).
		int realPostion = position -1;
        // The row's "pid" becomes the "id" extra that Topic receives.
        String replyId = ((HashMap<String,String>)items.get(realPostion)).get("pid");

        Intent intent = new Intent(AllReply.this, Topic.class);
        intent.putExtra("id", replyId);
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
        // A refresh is sent only when the "key_from_server" preference is non-empty. Otherwise
        // both pull animations are stopped at once so the gesture does not stay pending.
        if(!TextUtils.isEmpty(account)) {
            UserRepliesRequest request = new UserRepliesRequest(getApplicationContext(), requestQueue);
            request.setListener(this);

            // Resetting page before the request makes onResult replace the list rather than append
            // to it.
            page = 0;
            request.getUserReplies(userId, page + "", 20 + "");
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
            UserRepliesRequest request = new UserRepliesRequest(getApplicationContext(), requestQueue);
			request.setListener(this);

            // Sends the current page unchanged, because only onResult advances it. After the first
            // page arrives, page is 1 and this asks for "1".
            request.getUserReplies(userId, page + "", 20 + "");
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

        // On failure, items and page stay untouched, so the next load-more asks for the same page
        // again.
        if(success) {
            // Page 0 means a first load or a refresh, so the old rows are dropped before the new
            // ones are added.
            if(page == 0) {
                items.clear();
                items.addAll(models);
                adapter.notifyDataSetChanged();
            }
            else {
                items.addAll(models);
                adapter.notifyDataSetChanged();
            }

            // Uses the size of this page. For example, a page of 12 gives false and a page of 20
            // gives true.
            if(models.size() < 20) {
                listView.setPullLoadEnable(false);
            }
            else {
                listView.setPullLoadEnable(true);
            }
            // Only successful answers move the counter. Results for pages 0, 1 and 2 leave it at
            // 3.
            page++;
        }

		// Runs on success and failure alike, so the overlay and both pull animations always end
		// here.
		loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		// Seconds since the epoch, formatted by NetworkUtils.formatTime as the list's last refresh
		// time.
		long currentTime = System.currentTimeMillis() / 1000;
		getApplicationContext();
		listView.setRefreshTime(NetworkUtils.formatTime(currentTime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent sees each visit to this screen
		// start and end.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

/*
 * Lists users from UserAttentionLoader for the id in the "uid" extra, in a pull-to-refresh list
 * paged 20 at a time. This screen sets no title of its own. Every load, from onCreate, a pull-down
 * or a load-more, is answered in onResult. onResult uses the shared page field to decide between
 * replacing and appending rows, then advances it. A failed answer with message "-2" empties the
 * list. Tapping a row opens GeRenZhuYe with that row's "uid".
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

import com.community.adapter.UserListAdapter2;
import com.community.api.UserAttentionLoader;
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

public class MemberList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ListWithTagCallback, XListView.IXListViewListener {

	private XListView listView;
	private LinearLayout loadingView;
	private UserListAdapter2 adapter;
	/**
	 * HashMap<String,String> rows for the adapter. They are changed only by clear and addAll, each
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList items = new ArrayList();
	private Button backButton;

    /**
     * Next page to load. A refresh sets it back to 0, and each successful answer adds one.
     */
    private int page = 0;

    /**
     * Id of the user whose list is shown. It is kept so that refresh and load-more ask about the
     * same user.
     */
    private String userId;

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

		listView = (XListView)findViewById(R.id.list_view);
		
		// 监听列表项点击
		listView.setOnItemClickListener(this);
		// 监听下拉事件和上推事件
		listView.setXListViewListener(this);

		// Load-more is enabled only once a full page of 20 has arrived.
		listView.setPullLoadEnable(false);

		//加载动画
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		loadingView.setOnTouchListener(new MemberListTouchBlocker(MemberList.this));

		adapter = new UserListAdapter2(getApplicationContext(), items);
		listView.setAdapter(adapter);

        // Taken without a null check, so a missing extra sends null to the loader.
        userId = getIntent().getStringExtra("uid");
		loadingView.setVisibility(View.VISIBLE);
        UserAttentionLoader loader = new UserAttentionLoader(getApplicationContext(), requestQueue);
        loader.setListener(this);
		// Asks for page "0", the value page already holds here, so onResult treats the answer as a
		// first load.
		loader.loadUserAttentionList(userId, 0 + "", 20 + "");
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
		// Positions run one ahead of the items index, so position 1 is items.get(0).
		int realPostion = position -1;
        String userId = ((HashMap<String,String>)items.get(realPostion)).get("uid");
        Intent intent = new Intent(MemberList.this, GeRenZhuYe.class);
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
        // A refresh is sent only if "key_from_server" holds a value. Otherwise both pull
        // animations are stopped right away.
        if(!TextUtils.isEmpty(account)) {
            UserAttentionLoader loader = new UserAttentionLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);

            // Must come before the load so that onResult replaces the rows instead of appending.
            page = 0;
            loader.loadUserAttentionList(userId, page + "", 20 + "");
        } else {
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
        // Without a stored "key_from_server", load-more sends nothing and only stops the
        // animations.
        if(!TextUtils.isEmpty(account)) {
            UserAttentionLoader loader = new UserAttentionLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);
            // 继续加载当前查看的用户的列表
            loader.loadUserAttentionList(this.userId, page + "", 20 + "");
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

        // Failure never moves page. The rows are cleared only when msg equals "-2".
        if(!success) {
            if(msg != null && msg.equals("-2")) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
        else {
			// Answers for page 0 replace the list, and answers for later pages extend it.
			if(page == 0) {
				items.clear();
				items.addAll(models);
				adapter.notifyDataSetChanged();
			} else {
				items.addAll(models);
				adapter.notifyDataSetChanged();
			}
			// For example, a page of 5 gives false; a page of 20 gives true.
			if(models.size() < 20) {
				listView.setPullLoadEnable(false);
			}
			else {
				listView.setPullLoadEnable(true);
			}
			
			// After pages 0 and 1 succeed, page is 2, which is what the next load-more sends.
			page++;
		}

        // Runs after every answer, so the overlay and both pull animations always stop.
        loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();

		// Seconds since the epoch, turned by NetworkUtils.formatTime into the list's refresh-time
		// text.
		long currentTime = System.currentTimeMillis() / 1000;
		getApplicationContext();
		listView.setRefreshTime(NetworkUtils.formatTime(currentTime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Message centre with three tabs (private messages, system notices and replies) sharing one
 * XListView. Each tab keeps its own list, adapter and page counter; tabType decides which adapter
 * is shown and which loader load() calls. UserMessageFetcher, SystemMessageLoader and
 * UserPostsRequest answer through onResult, onSystemMessagesResult and onUserPostsResult, and each
 * updates its own tab's data even after a tab switch before endLoading stops the spinners. Tab
 * labels show counts read from MainTab's static fields, and an UnreadCountReceiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.example.community;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.community.adapter.FollowAdapter;
import com.community.adapter.MessageListAdapter;
import com.community.adapter.MessageListAdapter2;
import com.community.api.SystemMessageLoader;
import com.community.api.UserMessageFetcher;
import com.community.api.UserPostsRequest;
import com.community.callback.FollowListCallback;
import com.community.callback.ListCallback;
import com.community.callback.ReplyListCallback;
import com.raldador.community.MainTab;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 消息：私信、系统通知、回复我的
 */
public class Second extends BaseActivity implements View.OnClickListener,
		FollowListCallback, ReplyListCallback, ListCallback, XListView.IXListViewListener {

	private String TAG = "Second";
	private RequestQueue requestQueue;
	private XListView listView;
	private LinearLayout loadingLayout;
	private Button messageTab;
	private Button noticeTab;
	private Button followTab;
	// 1 私信，2 系统通知，3 回复我的
	private int tabType = 1;

	private ArrayList messageList = new ArrayList();
	private ArrayList noticeList = new ArrayList();
	private ArrayList followList = new ArrayList();
	private MessageListAdapter2 messageAdapter;
	private MessageListAdapter noticeAdapter;
	private FollowAdapter followAdapter;
	private int messagePage = 0;
	private int noticePage = 0;
	private int followPage = 0;
	private int screenWidth;

	private UnreadCountReceiver unreadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.className = TAG;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.second);

		requestQueue = Volley.newRequestQueue(getApplicationContext());
		// Screen width in pixels, passed to UserPostsRequest for the reply list.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		messageTab = (Button) findViewById(R.id.second_message_tab);
		messageTab.setOnClickListener(this);
		noticeTab = (Button) findViewById(R.id.second_notice_tab);
		noticeTab.setOnClickListener(this);
		followTab = (Button) findViewById(R.id.second_follow_tab);
		followTab.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.second_list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		loadingLayout.setOnTouchListener(new SecondTouchListener(this));

		messageAdapter = new MessageListAdapter2(this, messageList);
		// Only the notice adapter is also given the list view itself.
		noticeAdapter = new MessageListAdapter(this, noticeList, listView);
		followAdapter = new FollowAdapter(this, followList);

		// 未读数更新时刷新
		unreadReceiver = new UnreadCountReceiver(this);
		IntentFilter filter = new IntentFilter("example_davidmusicupdate_unRead_count_action");
		// From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps the action to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(unreadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(unreadReceiver, filter);
		}

		showUnreadCount();
		// Opens on the private message tab and loads its first page.
		selectTab(1);
	}

	@Override
	public void onClick(View v) {
		if (v == messageTab) {
			selectTab(1);
		} else if (v == noticeTab) {
			selectTab(2);
		} else if (v == followTab) {
			selectTab(3);
		}
	}

	// 切换列表并从第一页加载
	private void selectTab(int type) {
		tabType = type;
		// Exactly one tab button is marked selected.
		messageTab.setSelected(type == 1);
		noticeTab.setSelected(type == 2);
		followTab.setSelected(type == 3);
		if (type == 1) {
			listView.setAdapter(messageAdapter);
		} else if (type == 2) {
			listView.setAdapter(noticeAdapter);
		} else {
			listView.setAdapter(followAdapter);
		}
		// Load-more stays off until the new tab's first page reports a full page.
		listView.setPullLoadEnable(false);
		loadingLayout.setVisibility(View.VISIBLE);
		// Switching tabs always reloads from page 0, replacing what the tab showed before.
		onRefresh();
	}

	// 各列表的未读数
	void showUnreadCount() {
		// A zero count shows the bare label; e.g. 3 unread messages gives "私信(3)".
		messageTab.setText(MainTab.unreadMessageCount > 0 ? "私信("
				+ MainTab.unreadMessageCount + ")" : "私信");
		noticeTab.setText(MainTab.unreadNoticeCount > 0 ? "通知("
				+ MainTab.unreadNoticeCount + ")" : "通知");
		followTab.setText(MainTab.unreadFollowCount > 0 ? "回复("
				+ MainTab.unreadFollowCount + ")" : "回复");
	}

	private void load() {
		if (tabType == 1) {
			UserMessageFetcher fetcher = new UserMessageFetcher(
					getApplicationContext(), requestQueue);
			fetcher.setListener(this);
			// Page size is fixed at "20", matching the full-page test in endLoading.
			fetcher.fetchUserMessages(String.valueOf(messagePage), "20");
		} else if (tabType == 2) {
			SystemMessageLoader loader = new SystemMessageLoader(
					getApplicationContext(), requestQueue);
			loader.setListener(this);
			loader.loadSystemMessages(String.valueOf(noticePage), "20");
		} else {
			UserPostsRequest request = new UserPostsRequest(
					getApplicationContext(), requestQueue, screenWidth);
			request.setListener(this);
			request.loadUserPosts(String.valueOf(followPage), "20");
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		if (tabType == 1) {
			// Only the active tab's counter is reset; the other tabs keep their place.
			messagePage = 0;
		} else if (tabType == 2) {
			noticePage = 0;
		} else {
			followPage = 0;
		}
		load();
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// Requests the active tab's current page, which each success has already advanced.
		load();
	}

	// 私信
	@Override
	public void onResult(List result, Boolean success) {
		if (success) {
			// Page 0 means a refresh, so old rows are dropped before the new ones are added.
			if (messagePage == 0) {
				messageList.clear();
			}
			messageList.addAll(result);
			messageAdapter.notifyDataSetChanged();
			// The counter moves only on success, so a failed load-more repeats the same page.
			messagePage++;
		}
		endLoading(1, result, success);
	}

	// 系统通知
	@Override
	public void onSystemMessagesResult(List result, Boolean success) {
		if (success) {
			if (noticePage == 0) {
				noticeList.clear();
			}
			noticeList.addAll(result);
			noticeAdapter.notifyDataSetChanged();
			noticePage++;
		}
		endLoading(2, result, success);
	}

	// 回复我的
	@Override
	public void onUserPostsResult(List result, Boolean success) {
		if (success) {
			if (followPage == 0) {
				followList.clear();
			}
			followList.addAll(result);
			followAdapter.notifyDataSetChanged();
			followPage++;
		}
		endLoading(3, result, success);
	}

	private void endLoading(int type, List result, Boolean success) {
		loadingLayout.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(NetworkUtils.formatTime(System.currentTimeMillis() / 1000));
		// 满一页才可加载更多
		if (type == tabType && success) {
			// A reply for a tab no longer shown, or a failed one, leaves load-more as it is, and
			// result.size() is read only on success; e.g. 20 rows turn load-more on and 7 turn it
			// off.
			listView.setPullLoadEnable(result.size() >= 20);
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that isn't
			// registered; the empty catch swallows that and any other exception.
			unregisterReceiver(unreadReceiver);
		} catch (Exception e) {
		}
	}
}

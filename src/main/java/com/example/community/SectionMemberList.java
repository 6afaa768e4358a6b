/*
 * Lists a section's members 20 per page from ForumUsersLoader and lets the owner or an admin
 * change a member's admin flag or remove them. showAdminPanel checks the current user's rights on
 * a long press and stores the target's admin flag, position and uid in the panel fields. The panel
 * buttons send ForumUpdateRequest or AuditingStatusRequest for that stored uid, and the replies in
 * onResult(Boolean, String) and onAuditingStatusResult edit items at the stored position. Member
 * pages come back through onResult(List, Boolean, String), where page 0 replaces the list.
 */
package com.example.community;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.community.adapter.SectionMemberAdapter;
import com.community.api.AuditingStatusRequest;
import com.community.api.ForumUpdateRequest;
import com.community.api.ForumUsersLoader;
import com.community.callback.ErrorCallback;
import com.community.callback.ListWithTagCallback;
import com.community.callback.MessageCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 版块成员列表。extras: section_id 版块ID, isUid 仅限成员的版块为版主的用户ID，开放的版块为 "0"。
 * 点击成员打开个人主页（SectionMemberAdapter），长按时版主或管理员可在管理面板中设置或取消管理员、移出版块。
 */
public class SectionMemberList extends BaseActivity implements View.OnClickListener,
		ListWithTagCallback, ErrorCallback, MessageCallback, XListView.IXListViewListener {

	private XListView listView;
	private LinearLayout loadingView;
	private SectionMemberAdapter adapter;
	private ArrayList items = new ArrayList();
	private Button backButton;
	private RequestQueue requestQueue;
	/**
	 * 下一次请求的页码，成功后才加一
	 */
	private int page = 0;
	private String sectionId;
	/**
	 * isUid：版主的用户ID，或 "0"
	 */
	private String ownerId;

	/**
	 * 管理面板及其按钮
	 */
	private LinearLayout adminPanel;
	private Button adminButton;
	private Button removeButton;
	private Button panelCancelButton;
	/**
	 * 面板当前操作的成员
	 */
	private boolean panelIsAdmin;
	/**
	 * Index into items captured at long press; both reply handlers use it, so the list must not be
	 * reordered or reloaded while a request is pending.
	 */
	private int panelPosition;
	/**
	 * Uid of the member being managed, sent with either request.
	 */
	private String panelUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.section_member_list);
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		sectionId = getIntent().getStringExtra("section_id");
		ownerId = getIntent().getStringExtra("isUid");

		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("版块成员");
		listView = (XListView) findViewById(R.id.list_view);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		loadingView.setOnTouchListener(new SectionMemberListTouchListener(this));

		adminPanel = (LinearLayout) findViewById(R.id.admin_panel);
		adminButton = (Button) findViewById(R.id.admin_button);
		adminButton.setOnClickListener(this);
		removeButton = (Button) findViewById(R.id.remove_member_button);
		removeButton.setOnClickListener(this);
		panelCancelButton = (Button) findViewById(R.id.admin_panel_cancel_button);
		panelCancelButton.setOnClickListener(this);

		// 行点击和长按由适配器处理
		adapter = new SectionMemberAdapter(this, getApplicationContext(), items, sectionId);
		listView.setAdapter(adapter);

		// The first load skips the key check that onRefresh and onLoadMore do.
		loadingView.setVisibility(View.VISIBLE);
		ForumUsersLoader loader = new ForumUsersLoader(getApplicationContext(), requestQueue);
		loader.setListener(this);
		loader.loadForumUsers(sectionId, page + "", "20");
	}

	/**
	 * 长按成员：只有版主和管理员（成员列表中 is_admin 的用户）可以管理其他成员
	 */
	public void showAdminPanel(boolean isAdmin, int position, String uid) {
		String userId = getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
		// Matching the owner id qualifies at once; a null ownerId just gives false.
		boolean manager = userId.equals(ownerId);
		for (Object item : items) {
			// Admins are found only among the members loaded so far, and only a Boolean true
			// counts, the same type onResult writes back.
			if (userId.equals(((HashMap) item).get("uid")) && Boolean.TRUE.equals(((HashMap) item).get("is_admin"))) {
				manager = true;
			}
		}
		// Nobody opens the panel on themselves, and an empty id never qualifies.
		if (TextUtils.isEmpty(userId) || !manager || userId.equals(uid)) {
			return;
		}
		panelIsAdmin = isAdmin;
		panelPosition = position;
		panelUid = uid;
		// The label names the action a tap will take, the opposite of the current flag.
		if (isAdmin) {
			adminButton.setText("取消管理员");
		} else {
			adminButton.setText("设为管理员");
		}
		adminPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == adminButton) {
			// The panel hides and the loading cover stays up until the reply handler hides it.
			adminPanel.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			ForumUpdateRequest request = new ForumUpdateRequest(getApplicationContext(),
					requestQueue, sectionId, panelUid);
			request.setCallback(this);
			// "1" 设为管理员, "0" 取消管理员
			if (panelIsAdmin) {
				request.requestForumUpdate("0");
			} else {
				request.requestForumUpdate("1");
			}
		} else if (v == removeButton) {
			adminPanel.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			AuditingStatusRequest request = new AuditingStatusRequest(getApplicationContext(),
					requestQueue, sectionId, panelUid);
			// Its reply arrives in onAuditingStatusResult.
			request.setListener(this);
			request.requestAuditingStatus();
		} else if (v == panelCancelButton) {
			adminPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置或取消管理员的结果，type 为请求时的 "1" 或 "0"
	 */
	@Override
	public void onResult(Boolean success, String type) {
		// On success the stored row's is_admin becomes Boolean true only when type is "1", so the
		// next long press shows the opposite label.
		if (success) {
			((HashMap) items.get(panelPosition)).put("is_admin", "1".equals(type));
			adapter.notifyDataSetChanged();
			Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
		}
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 移出版块的结果
	 */
	@Override
	public void onAuditingStatusResult(Boolean success, String msg) {
		if (success) {
			// Removes by index, so panelPosition must still point at the managed member.
			items.remove(panelPosition);
			adapter.notifyDataSetChanged();
			Toast.makeText(getApplicationContext(), "已移出版块", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(msg)) {
			// A server message, when present, replaces the generic failure text.
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
		}
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String key = prefs.getString("key_from_server", "");
		if (!TextUtils.isEmpty(key)) {
			ForumUsersLoader loader = new ForumUsersLoader(getApplicationContext(), requestQueue);
			loader.setListener(this);
			// Reset only when the key exists, so a refused refresh keeps the paging position.
			page = 0;
			loader.loadForumUsers(sectionId, page + "", "20");
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String key = prefs.getString("key_from_server", "");
		if (!TextUtils.isEmpty(key)) {
			ForumUsersLoader loader = new ForumUsersLoader(getApplicationContext(), requestQueue);
			loader.setListener(this);
			// Unlike onRefresh, page is sent without resetting it.
			loader.loadForumUsers(sectionId, page + "", "20");
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * 成员列表结果
	 */
	@Override
	public void onResult(List models, Boolean success, String tag) {
		if (success) {
			if (page == 0) {
				items.clear();
				items.addAll(models);
				adapter.notifyDataSetChanged();
			} else {
				items.addAll(models);
				adapter.notifyDataSetChanged();
			}
			// Tests this page's size, not the total: 20 rows keep load-more on and 12 turn it off.
			if (models.size() < 20) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			page++;
		} else if (!TextUtils.isEmpty(tag) && tag.equals("-2") && page > 0) {
			// A failure tagged "-2" on a later page turns load-more off; on page 0 the flag is
			// left as it was.
			listView.setPullLoadEnable(false);
		}
		loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		// formatTime takes seconds, hence the division by 1000.
		long currentTime = System.currentTimeMillis() / 1000;
		listView.setRefreshTime(NetworkUtils.formatTime(currentTime));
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

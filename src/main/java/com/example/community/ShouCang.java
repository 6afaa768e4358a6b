/*
 * Lists the favorite posts of the user whose uid arrives in the Intent, 20 per page, and opens a
 * post when it is tapped. FavoritePostsLoader fetches a page and reports to onResult, which
 * replaces the list for page 0 or appends later pages, then advances pageIndex. Pull-down refresh
 * resets to page 0; pull-up asks for pageIndex and stays enabled only while the last page came
 * back full.
 */
package com.example.community;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.community.adapter.PostListAdapter;
import com.community.api.FavoritePostsLoader;
import com.community.callback.ListWithTagCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ShouCang extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListWithTagCallback, XListView.IXListViewListener {
    /**
     * Backing list that the adapter was built with, so it is changed in place and never replaced.
     */
    private List items;
    private String uid;
    private RequestQueue requestQueue;
    private Button backButton;
    private XListView listView;
    private PostListAdapter adapter;
    private LinearLayout loadingLayout;
    /**
     * Next page to request; 0 means the next result replaces items.
     */
    private int pageIndex;

    public ShouCang() {
        items = new ArrayList();
        pageIndex = 0;
    }

    @Override
    public final void onRefresh() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sessionKey = prefs.getString("key_from_server", "");
        String timestamp = prefs.getString("timeStamp", "");
        // Without a session key nothing is requested, but both animations are stopped so the list
        // does not stay in its loading state.
        if (!TextUtils.isEmpty(sessionKey)) {
            FavoritePostsLoader loader = new FavoritePostsLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);
            pageIndex = 0;
            loader.loadFavoritePosts(uid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        } else// 未登录
        {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public final void onResult(List results, Boolean success, String tag) {
        // On failure, items and pageIndex stay as they were, so the next pull retries the same
        // page; the loading cleanup after this branch runs either way.
        if (success.booleanValue()) {
            if (pageIndex == 0) {
                items.clear();
                items.addAll(results);
                adapter.notifyDataSetChanged();
            } else {
                items.addAll(results);
                adapter.notifyDataSetChanged();
            }

            // A page shorter than 20 is taken as the last one and turns pull-up off. E.g. with 45
            // favorites, pages 0 and 1 return 20 each and keep it on, and page 2 returns 5 and
            // turns it off.
            if (results.size() < 20) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }

            pageIndex += 1;
        }

        loadingLayout.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();

        long time = System.currentTimeMillis();
        getApplicationContext();
        // The time label is formatted from seconds, hence the division by 1000.
        listView.setRefreshTime(CommonUtils.formatTime(time / 1000));
    }

    @Override
    public final void onLoadMore() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sessionKey = prefs.getString("key_from_server", "");
        String timestamp = prefs.getString("timeStamp", "");
        if (!TextUtils.isEmpty(sessionKey)) {
            FavoritePostsLoader loader = new FavoritePostsLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);
            // Unlike onRefresh, this keeps pageIndex, so it requests the page after the last one
            // loaded and onResult appends it.
            loader.loadFavoritePosts(uid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        } else// 未登录
        {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_shou_cang);

        requestQueue = Volley.newRequestQueue(getApplicationContext());

        uid = getIntent().getStringExtra("uid");

        // With an empty uid no view is wired and no request is made, so the screen shows only its
        // layout.
        if (!TextUtils.isEmpty(uid)) {
            adapter = new PostListAdapter(getApplicationContext(), items);
            backButton = (Button) findViewById(R.id.button1);
            backButton.setOnClickListener(this);
            listView = (XListView) findViewById(R.id.listView);
            listView.setOnItemClickListener(this);
            listView.setXListViewListener(this);
            listView.setPullLoadEnable(false);
            loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
            loadingLayout.setOnTouchListener(new ShouCangTouchListener(this));
            listView.setAdapter(adapter);
            // The loading layout stays visible until onResult hides it, whether or not the first
            // page succeeds.
            loadingLayout.setVisibility(View.VISIBLE);

            FavoritePostsLoader request = new FavoritePostsLoader(getApplicationContext(), requestQueue);
            request.setListener(this);
            request.loadFavoritePosts(uid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are offset by one from items because the list's first row is not an item, so row 1
        // opens items.get(0). Each item is a map whose id and title strings are passed to Topic.
        HashMap item = (HashMap) items.get(position - 1);
        String tid = (String) item.get("id");
        String title = (String) item.get("title");
        Intent intent = new Intent(this, Topic.class);
        intent.putExtra("id", tid);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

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

public class ShouCang extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListWithTagCallback, me.maxwin.view.c {
    private List items;
    private String uid;
    private com.a.a.r requestQueue;
    private Button backButton;
    private XListView listView;
    private PostListAdapter adapter;
    private LinearLayout loadingLayout;
    private int pageIndex;

    public ShouCang() {
        items = new ArrayList();
        pageIndex = 0;
    }

    @Override
    public final void a() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sessionKey = prefs.getString("key_from_server", "");
        String timestamp = prefs.getString("timeStamp", "");
        if (!TextUtils.isEmpty(sessionKey)) {
            FavoritePostsLoader loader = new FavoritePostsLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);
            pageIndex = 0;
            loader.loadFavoritePosts(uid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        } else// 未登录
        {
            listView.b();
            listView.c();
        }
    }

    @Override
    public final void onResult(List results, Boolean success, String tag) {
        if (success.booleanValue()) {
            if (pageIndex == 0) {
                items.clear();
                items.addAll(results);
                adapter.notifyDataSetChanged();
            } else {
                items.addAll(results);
                adapter.notifyDataSetChanged();
            }

            if (results.size() < 20) {
                listView.a(false);
            } else {
                listView.a(true);
            }

            pageIndex += 1;
        }

        loadingLayout.setVisibility(View.GONE);
        listView.b();
        listView.c();

        long time = System.currentTimeMillis();
        getApplicationContext();
        listView.b(CommonUtils.formatTime(time / 1000));
    }

    @Override
    public final void b() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sessionKey = prefs.getString("key_from_server", "");
        String timestamp = prefs.getString("timeStamp", "");
        if (!TextUtils.isEmpty(sessionKey)) {
            FavoritePostsLoader loader = new FavoritePostsLoader(getApplicationContext(), requestQueue);
            loader.setListener(this);
            loader.loadFavoritePosts(uid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        } else// 未登录
        {
            listView.b();
            listView.c();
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

        requestQueue = com.a.a.a.n.a(getApplicationContext());

        uid = getIntent().getStringExtra("uid");

        if (!TextUtils.isEmpty(uid)) {
            adapter = new PostListAdapter(getApplicationContext(), items);
            backButton = (Button) findViewById(R.id.button1);
            backButton.setOnClickListener(this);
            listView = (XListView) findViewById(R.id.listView);
            listView.setOnItemClickListener(this);
            listView.a(this);
            listView.a(false);
            loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
            loadingLayout.setOnTouchListener(new ShouCangTouchListener(this));
            listView.setAdapter(adapter);
            loadingLayout.setVisibility(View.VISIBLE);

            FavoritePostsLoader request = new FavoritePostsLoader(getApplicationContext(), requestQueue);
            request.setListener(this);
            request.loadFavoritePosts(uid, new StringBuilder(String.valueOf(pageIndex)).toString(), "20");
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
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
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Lists nearby users in a paged pull-to-refresh list. onCreate starts a LocationClient with GPS on
 * and gcj02 coordinates, and leaves the loading overlay up. latitude and longitude start empty and
 * are sent with each NearbyUserLoader request from onRefresh and onLoadMore. pageIndex is reset to
 * 0 by refresh and advanced after each successful page, and onResult uses it to decide whether a
 * page replaces or extends userItems. Tapping a row opens GeRenZhuYe with that row's uid.
 */
package com.example.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.community.adapter.UserListAdapter;
import com.community.api.NearbyUserLoader;
import com.community.callback.ListWithTagCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Third extends Activity implements AdapterView.OnItemClickListener,
        ListWithTagCallback, XListView.IXListViewListener {
    private UserListAdapter nearbyAdapter;
    /**
     * Rows are HashMaps read by their "uid" key; onResult clears and extends this list in place
     * under nearbyAdapter.
     */
    private ArrayList userItems = new ArrayList();
    int pageIndex = 0;
    LinearLayout loadingView;
    RequestQueue requestQueue;
    BDLocation location;
    public LocationClient locationClient = null;
    public LocationListener locationListener = new LocationListener(this);
    /**
     * Both coordinates are sent as strings, so a request made before they are set carries empty
     * values.
     */
    String latitude = "";
    String longitude = "";
    private XListView listView;

    /**
     * Example: position 3 reads userItems[2].
     */
    public void onItemClick(AdapterView adapterView, View clickedView,
                            int position, long id) {
        // the list has one header row before the first user
        HashMap user = (HashMap) userItems.get(position - 1);
        String userId = (String) user.get("uid");
        Intent userIntent = new Intent(this, GeRenZhuYe.class);
        userIntent.putExtra("uid", userId);
        startActivity(userIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third);
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        listView = ((XListView) findViewById(R.id.topic_list));
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        loadingView.setOnTouchListener(new ConsumeTouchListener(this));
        nearbyAdapter = new UserListAdapter(this.getApplicationContext(),
                userItems);
        listView.setAdapter(nearbyAdapter);
        // The overlay stays up until onResult hides it.
        loadingView.setVisibility(View.VISIBLE);
        Context applicationContext = this.getApplicationContext();
        locationClient = new LocationClient(applicationContext);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setScanSpan(300);
        // The options are applied before start(), and locationListener was registered above to
        // receive the fixes.
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Same token gate as load-more: without a stored server key, only the indicators stop.
     */
    @Override
    public void onRefresh() {
        SharedPreferences preferencesGet = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        String token = preferencesGet.getString("key_from_server", "");
        String time = preferencesGet.getString("timeStamp", "");
        if (!TextUtils.isEmpty(token)) {
            NearbyUserLoader nearbyLoader = new NearbyUserLoader(
                    getApplicationContext(), requestQueue);
            nearbyLoader.setListener(this);
            pageIndex = 0;
            nearbyLoader.loadNearbyUsers(longitude, latitude, pageIndex + "",
                    "20");
        } else {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * A false status leaves the list and pageIndex unchanged; the overlay and indicators are
     * cleared either way. The tag argument is not read.
     */
    public void onResult(List userList, Boolean status, String tag) {
        if (status) {
            if (pageIndex == 0) {
                userItems.clear();
                userItems.addAll(userList);
                nearbyAdapter.notifyDataSetChanged();
            } else {
                userItems.addAll(userList);
                nearbyAdapter.notifyDataSetChanged();
            }
            // The count of this page is compared with the page size of 20.
            if (userList.size() < 20) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            pageIndex += 1;
        }
        loadingView.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
        long currentTime = System.currentTimeMillis() / 1000L;
        this.getApplicationContext();
        listView.setRefreshTime(CommonUtils.formatTime(currentTime));
    }

    @Override
    public void onLoadMore() {
        SharedPreferences preferencesGet = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        String token = preferencesGet.getString("key_from_server", "");
        String time = preferencesGet.getString("timeStamp", "");
        SharedPreferences userGet = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        String topicId = userGet.getString("id", "");
        if (!TextUtils.isEmpty(token)) {
            NearbyUserLoader nearbyLoader = new NearbyUserLoader(
                    getApplicationContext(), requestQueue);
            nearbyLoader.setListener(this);
            nearbyLoader.loadNearbyUsers(longitude, latitude, pageIndex + "",
                    "20");
        } else {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * onPause and onResume pair up so that the Umeng agent records each visit to this screen.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is swallowed on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

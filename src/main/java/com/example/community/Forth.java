/*
 * Shows a pull-to-refresh list of recommended posts. onCreate builds the Volley queue, binds the
 * items list to a RecommendAdapter and requests the first page with the loading overlay shown.
 * onRefresh and onLoadMore send the same request, but only when a server key is stored in the
 * default preferences. Every response comes back to onResult, which merges the results into items
 * according to pageIndex, moves pageIndex forward on success and always ends the list's refresh
 * state.
 */
package com.example.community;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.community.adapter.RecommendAdapter;
import com.community.api.RecommendPostsRequest;
import com.community.callback.ListWithTagCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Forth extends Activity implements ListWithTagCallback, XListView.IXListViewListener{
	
	private RequestQueue requestQueue;
	private XListView listView;
	private LinearLayout loadingLayout;
	private RecommendAdapter adapter;
	/**
	 * Handed to the adapter in onCreate and then changed in place, each time followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList items = new ArrayList(); 
	/**
	 * Page to request next. At 0 the next successful result replaces the list, at any higher value
	 * the results are prepended. It only grows on a successful result.
	 */
	private int pageIndex = 0;

	
	/**
	 * Requests the current pageIndex without resetting it, so repeated refreshes walk forward:
	 * after page 0 loads, a refresh asks for page 1 and its results go on top. With no stored
	 * server key it only ends the refresh and load-more animations.
	 */
	@Override
	public final void onRefresh() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String key = sp.getString("key_from_server", "");
		String timeStamp = sp.getString("timeStamp", "");
		
		if(!TextUtils.isEmpty(key)){
			
			RecommendPostsRequest request;
			request = new RecommendPostsRequest(getApplicationContext(), requestQueue);
			request.setListener(this);
			request.loadRecommendPosts(pageIndex + "", "4");
		}else{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	
	/**
	 * Runs for every request this activity sends. On failure items and pageIndex stay as they
	 * were, but the overlay is still hidden and the list's refresh state still ends.
	 */
	@Override
	public final void onResult(List results, Boolean success, String errorMessage) {
		if(success){
			// Example: a first success at pageIndex 0 replaces items and moves pageIndex to 1. A
			// later success at 1 puts its results before the existing ones and moves it to 2.
			if(pageIndex == 0){
				items.clear();
				items.addAll(results);
				adapter.notifyDataSetChanged();
			}else{
				items.addAll(0, results);
				adapter.notifyDataSetChanged();
			}
			pageIndex++;			
		}
		
		loadingLayout.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();

		// The refresh label gets the current time in seconds, formatted by CommonUtils.
		long currentTimeStamp = System.currentTimeMillis()/1000;
		listView.setRefreshTime(CommonUtils.formatTimestamp(currentTimeStamp) );
	}
	
	/**
	 * Unlike onRefresh, this resets pageIndex to 0 before requesting, so a success replaces the
	 * whole list instead of adding to it.
	 */
	@Override
	public final void onLoadMore() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String key = sp.getString("key_from_server", "");
		String timeStamp = sp.getString("timeStamp", "");
		SharedPreferences settings = getSharedPreferences("user",Context.MODE_PRIVATE);
		String uid = settings.getString("id", "");
		
		if(!TextUtils.isEmpty(key)){
			
			RecommendPostsRequest request;
			request = new RecommendPostsRequest(getApplicationContext(), requestQueue);
			request.setListener(this);
			pageIndex = 0;
			request.loadRecommendPosts(pageIndex + "", "4");
		}else{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forth);
		
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		
		//获取到listview
		listView = (XListView) findViewById(R.id.forthList);		
		// Pull-up loading is switched off. Pull-down refresh reaches onRefresh through the
		// listener set next.
		listView.setPullLoadEnable(false);		
		listView.setXListViewListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		loadingLayout.setOnTouchListener(new ConsumeTouchListener(this));
		
		//设置adapter
		adapter = new RecommendAdapter(getApplicationContext(), items);
		listView.setAdapter(adapter);
		
		// The overlay stays up until onResult hides it, on success or failure.
		loadingLayout.setVisibility(View.VISIBLE);
		
		//加载第一页的数据
		RecommendPostsRequest request;
		request = new RecommendPostsRequest(getApplicationContext(), requestQueue);
		request.setListener(this);
		pageIndex = 0;
		request.loadRecommendPosts(pageIndex + "", "4");
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as not handled and skips super.onKeyDown. Every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

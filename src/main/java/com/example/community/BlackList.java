/*
 * Lists the blacklist of the logged-in user page by page, and opens a person's page when a row is
 * tapped. The user id comes from the "user" preferences, and every fetch goes through
 * BlacklistFetcher, which reports to onResult. onCreate requests page 0. Refresh resets to page 0
 * and load-more requests the current page. onResult replaces or extends the list that
 * ForumListAdapter draws and moves the page on after each success.
 */
package com.example.community;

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

import com.community.adapter.ForumListAdapter;
import com.community.api.BlacklistFetcher;
import com.community.callback.ListWithTagCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BlackList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListWithTagCallback, XListView.IXListViewListener {
   private ForumListAdapter adapter;
   private Button backButton;
   private ArrayList list;
   private LinearLayout loadingLayout;
   /**
    * Next page to fetch; it only advances on success, so a failed load-more asks for the same page
    * again.
    */
   private int page;
   private RequestQueue requestQueue;
   private String userId;
   private XListView listView;

   public BlackList() {
      this.list = new ArrayList();
      this.page = 0;
   }

   /**
    * With no stored server key no fetch is made, and the list indicators are stopped directly.
    */
   public final void onRefresh() {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      String key = pref.getString("key_from_server", "");
      String timeStamp = pref.getString("timeStamp", "");
      if(!TextUtils.isEmpty(key)) {
         BlacklistFetcher fetcehr = new BlacklistFetcher(this.getApplicationContext(), this.requestQueue);
         fetcehr.setListener(this);
         // Zeroed before the fetch so that onResult clears old rows rather than appending to them.
         this.page = 0;
         fetcehr.fetchBlacklist(this.userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
      } else {
         this.listView.stopRefresh();
         this.listView.stopLoadMore();
      }

   }

   public final void onResult(List result, Boolean success, String tag) {
      if(success.booleanValue()) {
         if(this.page == 0) {
            this.list.clear();
            this.list.addAll(result);
            this.adapter.notifyDataSetChanged();
         } else {
            this.list.addAll(result);
            this.adapter.notifyDataSetChanged();
         }

         // Fewer than 20 rows, such as 7, mean no further page, so load-more is turned off; a full
         // 20 keeps it on.
         if(result.size() < 20) {
            this.listView.setPullLoadEnable(false);
         } else {
            this.listView.setPullLoadEnable(true);
         }

         ++this.page;
      } else if(!TextUtils.isEmpty(tag) && tag.equals("-2") && this.page == 0) {
         this.list.clear();
         this.adapter.notifyDataSetChanged();
      }

      // Reached on every outcome, so the overlay and the refresh and load-more indicators always
      // stop.
      this.loadingLayout.setVisibility(View.GONE);
      this.listView.stopRefresh();
      this.listView.stopLoadMore();
      long now = System.currentTimeMillis() / 1000L;
      this.listView.setRefreshTime(NetworkUtils.formatTime(now));
   }

   /**
    * Appends the current page without resetting it; the server key is checked as in onRefresh.
    */
   public final void onLoadMore() {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      String key = pref.getString("key_from_server", "");
      String timeStamp = pref.getString("timeStamp", "");
      String currentUserId = this.getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
      if(!TextUtils.isEmpty(key)) {
         BlacklistFetcher fetcher = new BlacklistFetcher(this.getApplicationContext(), this.requestQueue);
         fetcher.setListener(this);
         fetcher.fetchBlacklist(this.userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
      } else {
         this.listView.stopRefresh();
         this.listView.stopLoadMore();
      }

   }

   public void onClick(View view) {
      if(view == this.backButton) {
         this.finish();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(2130903046);
      this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
      this.backButton = (Button)this.findViewById(2131296273);
      this.backButton.setOnClickListener(this);
      this.listView = (XListView)this.findViewById(2131296278);
      this.listView.setOnItemClickListener(this);
      this.listView.setXListViewListener(this);
      // Load-more is enabled only once a result returns a full page.
      this.listView.setPullLoadEnable(false);
      this.loadingLayout = (LinearLayout)this.findViewById(2131296606);
      this.loadingLayout.setOnTouchListener(new BlackListTouchListener(this));
      this.adapter = new ForumListAdapter(this.getApplicationContext(), this.list);
      this.listView.setAdapter(this.adapter);
      // Falls back to "0" when no id is stored, and that value is sent as the user id.
      this.userId = this.getSharedPreferences("user", MODE_PRIVATE).getString("id", "0");
      this.loadingLayout.setVisibility(View.VISIBLE);
      BlacklistFetcher fetcher = new BlacklistFetcher(this.getApplicationContext(), this.requestQueue);
      fetcher.setListener(this);
      // Initial fetch of page 0 with 20 rows while the overlay is shown.
      fetcher.fetchBlacklist(this.userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
   }

   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // One is subtracted because the list header takes position 0; the row's "uid" is handed to
      // GeRenZhuYe.
      String uid = (String)((HashMap)this.list.get(position - 1)).get("uid");
      Intent intent = new Intent(this, GeRenZhuYe.class);
      intent.putExtra("uid", uid);
      this.startActivity(intent);
   }

   protected void onPause() {
      super.onPause();
      // Analytics session calls follow onPause and onResume.
      MobclickAgent.onPause(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }
}

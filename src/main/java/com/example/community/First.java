/*
 * Home screen that shows a banner carousel in a list header and, below it, a paged list of forums
 * chosen by tabType. tabType 1 loads favorite forums through FavoriteForumListLoader, and tabType
 * 2 loads the user's forums through UserForumsRequest. Both report to onResult(String, List,
 * Boolean). IndexImageRequest fills the banner through the other onResult overload. For tab 1 the
 * list ends in a marker entry whose "isContent" is false, and later pages are inserted before it
 * so it stays last. page counts fetched pages and is reset to 0 by refresh and by a tab switch.
 */
package com.example.community;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.community.adapter.BannerAdapter;
import com.community.adapter.SubjectListAdapter;
import com.community.api.FavoriteForumListLoader;
import com.community.api.IndexImageRequest;
import com.community.api.UserForumsRequest;
import com.community.callback.KeyedListCallback;
import com.community.callback.ListResultCallback;
import com.community.widget.PageIndicatorView;
import com.community.widget.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class First extends Activity implements View.OnClickListener, ListResultCallback, KeyedListCallback, XListView.IXListViewListener {
   private BannerAdapter flowAdapter;
   private LinearLayout flowContainer;
   private PageIndicatorView indicator;
   private SubjectListAdapter listAdapter;
   private ArrayList list;
   private LinearLayout loadingLayout;
   /**
    * Next page to request, shared by both tabs; it only advances after a successful result.
    */
   private int page;
   private RequestQueue requestQueue;
   private Button tabButton;
   /**
    * Selects the data source: 1 for favorite forums, 2 for the user's forums. It starts at 1.
    */
   private int tabType;
   private ViewFlow viewFlow;
   private XListView listView;

   public First() {
      this.list = new ArrayList();
      this.page = 0;
      this.tabType = 1;
   }

   /**
    * Reloads page 0 of whichever tab is active. Without a stored server key, only the list
    * indicators are stopped.
    */
   public final void onRefresh() {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      String key = pref.getString("key_from_server", "");
      String timeStamp = pref.getString("timeStamp", "");
      String userId = this.getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
      if(!TextUtils.isEmpty(key)) {
         if(this.tabType == 1) {
            FavoriteForumListLoader loader = new FavoriteForumListLoader(this.getApplicationContext(), this.requestQueue);
            loader.setListener(this);
            this.page = 0;
            loader.loadFavoriteForumList(userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
         } else if(this.tabType == 2) {
            UserForumsRequest request = new UserForumsRequest(this.getApplicationContext(), this.requestQueue);
            request.setListener(this);
            this.page = 0;
            request.loadUserForums(userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
         }
      } else {
         this.listView.stopRefresh();
         this.listView.stopLoadMore();
      }

   }

   /**
    * Handles list results for both tabs. On page 0 the list is rebuilt, and a null result leaves
    * it empty apart from the marker.
    */
   public final void onResult(String tag, List result, Boolean flag) {
      if(flag.booleanValue()) {
         if(this.page == 0) {
            this.list.clear();
            if(result != null) {
               this.list.addAll(result);
            }

            // Trailing entry with "isContent" false marks the end of the real items
            if(this.tabType == 1) {
               HashMap footer = new HashMap();
               footer.put("isContent", Boolean.valueOf(false));
               this.list.add(footer);
            }

            this.listAdapter.notifyDataSetChanged();
         } else {
            // When the last entry is the marker, the new rows go just before it. With 21 entries
            // (20 rows plus the marker), the next rows are inserted from index 20 and the marker
            // moves to the end. This reads "isContent" from the last entry, so every entry is
            // expected to carry that key.
            if(!((Boolean)((HashMap)this.list.get(this.list.size() - 1)).get("isContent")).booleanValue()) {
               this.list.addAll(this.list.size() - 1, result);
            } else {
               this.list.addAll(result);
               if(this.tabType == 1) {
                  HashMap footer = new HashMap();
                  footer.put("isContent", Boolean.valueOf(false));
                  this.list.add(footer);
               }
            }

            this.listAdapter.notifyDataSetChanged();
         }

         // Fewer than 20 new rows disable load-more; exactly 20 leave it enabled. The marker is
         // not counted.
         if(result.size() < 20) {
            this.listView.setPullLoadEnable(false);
         } else {
            this.listView.setPullLoadEnable(true);
         }

         ++this.page;
      } else if(!TextUtils.isEmpty(tag) && tag.equals("-2") && this.list.isEmpty()) {
         HashMap footer = new HashMap();
         footer.put("isContent", Boolean.valueOf(false));
         this.list.add(footer);
         this.listAdapter.notifyDataSetChanged();
      }

      // Shared ending for every outcome: it hides the overlay, stops both indicators and stamps
      // the refresh time in seconds.
      this.loadingLayout.setVisibility(View.GONE);
      this.listView.stopRefresh();
      this.listView.stopLoadMore();
      long now = System.currentTimeMillis() / 1000L;
      this.listView.setRefreshTime(NetworkUtils.formatTime(now));
   }

   /**
    * Banner result. On failure the carousel is left untouched. On success a new BannerAdapter is
    * built, the side buffer is sized to the banner count, the page indicator is placed as the only
    * child of flowContainer, and auto-scrolling starts.
    */
   public final void onResult(ArrayList banners, Boolean success) {
      if(success.booleanValue()) {
         this.flowAdapter = new BannerAdapter(this, banners);
         this.viewFlow.setSideBuffer(banners.size());
         this.flowContainer.removeAllViews();
         this.flowContainer.addView(this.indicator);
         this.viewFlow.setFlowIndicator(this.indicator);
         this.viewFlow.startAutoFlow();
         this.viewFlow.setAdapter(this.flowAdapter);
      }

   }

   /**
    * Fetches the current page for the active tab without resetting it, so the rows are added after
    * the existing ones.
    */
   public final void onLoadMore() {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      String key = pref.getString("key_from_server", "");
      String timeStamp = pref.getString("timeStamp", "");
      String userId = this.getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
      if(!TextUtils.isEmpty(key)) {
         if(this.tabType == 1) {
            FavoriteForumListLoader loader = new FavoriteForumListLoader(this.getApplicationContext(), this.requestQueue);
            loader.setListener(this);
            loader.loadFavoriteForumList(userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
         } else if(this.tabType == 2) {
            UserForumsRequest request = new UserForumsRequest(this.getApplicationContext(), this.requestQueue);
            request.setListener(this);
            request.loadUserForums(userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
         }
      } else {
         this.listView.stopRefresh();
         this.listView.stopLoadMore();
      }

   }

   public void onClick(View view) {
      // Only acts when switching to tab 1 from another tab; tapping while tab 1 is active does
      // nothing.
      if((view == this.tabButton) && this.tabType != 1) {
         this.loadingLayout.setVisibility(View.VISIBLE);
         this.tabType = 1;
         this.tabButton.setBackgroundResource(2130838784);
         String key = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("key_from_server", "");
         String userId = this.getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
         if(!TextUtils.isEmpty(key)) {
            FavoriteForumListLoader loader = new FavoriteForumListLoader(this.getApplicationContext(), this.requestQueue);
            loader.setListener(this);
            // Resets paging so that onResult rebuilds the list for the newly selected tab.
            this.page = 0;
            loader.loadFavoriteForumList(userId, new StringBuilder(String.valueOf(this.page)).toString(), "20");
         }
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903041);
      this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
      this.listView = (XListView)this.findViewById(2131296278);
      this.listView.setPullLoadEnable(false);
      this.listView.setXListViewListener(this);
      // The header holds the banner frame, the carousel, its indicator container and the tab
      // button, and it takes list position 0.
      View header = LayoutInflater.from(this.getApplicationContext()).inflate(2130903044, null);
      this.listView.addHeaderView(header);
      this.viewFlow = (ViewFlow)header.findViewById(2131296300);
      this.flowContainer = (LinearLayout)header.findViewById(2131296301);
      this.tabButton = (Button)header.findViewById(2131296302);
      this.tabButton.setOnClickListener(this);
      this.indicator = new PageIndicatorView(this.getApplicationContext());
      FrameLayout bannerFrame = (FrameLayout)header.findViewById(2131296299);
      // Banner height is half the screen width
      int width = this.getWindowManager().getDefaultDisplay().getWidth();
      // Integer halving: a width of 1080 gives 540, and 1081 also gives 540.
      float v = width * 1L / 2L;
      bannerFrame.setLayoutParams(new LinearLayout.LayoutParams(width, (int)v));
      this.loadingLayout = (LinearLayout)this.findViewById(2131296606);
      this.loadingLayout.setOnTouchListener(new FirstTouchListener(this));
      String uid = this.getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
      // The stored user id is handed to SubjectListAdapter and reused for the first favorite-forum
      // request below.
      this.listAdapter = new SubjectListAdapter(uid, this.getApplicationContext(), this.list);
      this.listView.setAdapter(this.listAdapter);
      IndexImageRequest indexImageRequest = new IndexImageRequest(this.getApplicationContext(), this.requestQueue);
      indexImageRequest.setCallback(this);
      // The banner request runs alongside the list request; each has its own callback.
      indexImageRequest.requestIndexImage();
      this.loadingLayout.setVisibility(View.VISIBLE);
      FavoriteForumListLoader flistloader = new FavoriteForumListLoader(this.getApplicationContext(), this.requestQueue);
      flistloader.setListener(this);
      flistloader.loadFavoriteForumList(uid, new StringBuilder(String.valueOf(this.page)).toString(), "20");
   }

   // The back key is swallowed here
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return keyCode == KeyEvent.KEYCODE_BACK?false:super.onKeyDown(keyCode, event);
   }

   protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }
}

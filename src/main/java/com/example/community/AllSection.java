/*
 * Shows a paged list of forum sections for the user id passed in the launching intent, and opens a
 * section's own screen when one is tapped. onCreate builds the views and asks for page 0.
 * Pull-to-refresh resets the page to 0, while load-more asks for the current page. Every request
 * goes through ForumListRequest with this activity as listener, so all results arrive in onResult.
 * onResult replaces or appends to the list that SectionAdapter draws, moves the page on after each
 * success, and uses the batch size to decide whether more pages may exist.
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
import android.widget.TextView;

import com.community.adapter.SectionAdapter;
import com.community.api.ForumListRequest;
import com.community.callback.ListWithTagCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AllSection extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListWithTagCallback, XListView.IXListViewListener {
   /**
    * Backing list shared with SectionAdapter; onResult replaces or appends to it, and onItemClick
    * reads from it.
    */
   private ArrayList list;
   /**
    * Index of the next page to request. It grows by one only after a successful result, so a
    * failed load-more asks for the same page again.
    */
   private int page;
   private SectionAdapter adapter;
   private Button backButton;
   private LinearLayout loadingLayout;
   private RequestQueue requestQueue;
   private String uid;
   private XListView listView;

   public AllSection() {
      this.list = new ArrayList();
      this.page = 0;
   }

   /**
    * When no server key is stored, nothing is sent and both list indicators are stopped here,
    * because onResult would never run to stop them.
    */
   public final void onRefresh() {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      String key = pref.getString("key_from_server", "");
      String timeStamp = pref.getString("timeStamp", "");
      if(!TextUtils.isEmpty(key)) {
         ForumListRequest request = new ForumListRequest(this.getApplicationContext(), this.requestQueue);
         request.setListener(this);
         // Reset before the request so that onResult sees page 0 and clears the list instead of
         // appending to it.
         this.page = 0;
         request.getForumList(this.uid, new StringBuilder(String.valueOf(this.page)).toString(), "20");
      } else {
         this.listView.stopRefresh();
         this.listView.stopLoadMore();
      }

   }

   /**
    * Page 0 replaces the list and later pages are appended; the adapter is notified in both cases.
    */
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

         // A short batch means the last page was reached: 13 items against the page size of 20
         // turn load-more off, while exactly 20 keep it on.
         if(result.size() < 20) {
            this.listView.setPullLoadEnable(false);
         } else {
            this.listView.setPullLoadEnable(true);
         }

         ++this.page;
      } else if(!TextUtils.isEmpty(tag) && tag.equals("-2") && this.page > 0) {
         this.listView.setPullLoadEnable(false);
      }

      // Runs after success and failure alike, so the loading overlay and both list indicators
      // always stop.
      this.loadingLayout.setVisibility(View.GONE);
      this.listView.stopRefresh();
      this.listView.stopLoadMore();
      // Seconds since the epoch, formatted by NetworkUtils.formatTime for the list's refresh
      // label.
      long now = System.currentTimeMillis() / 1000L;
      this.listView.setRefreshTime(NetworkUtils.formatTime(now));
   }

   /**
    * Asks for the current page without resetting it, so onResult appends the rows. The empty-key
    * rule is the same as in onRefresh.
    */
   public final void onLoadMore() {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      String key = pref.getString("key_from_server", "");
      String timeStamp = pref.getString("timeStamp", "");
      String userId = this.getSharedPreferences("user", MODE_PRIVATE).getString("id", "");
      if(!TextUtils.isEmpty(key)) {
         ForumListRequest request = new ForumListRequest(this.getApplicationContext(), this.requestQueue);
         request.setListener(this);
         request.getForumList(this.uid, new StringBuilder(String.valueOf(this.page)).toString(), "20");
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
      this.setContentView(2130903102);
      this.requestQueue = Volley.newRequestQueue(this.getApplicationContext());
      this.backButton = (Button)this.findViewById(2131296273);
      this.backButton.setOnClickListener(this);
      ((TextView)this.findViewById(2131296274)).setText("所有版块");
      this.listView = (XListView)this.findViewById(2131296278);
      this.listView.setOnItemClickListener(this);
      this.listView.setXListViewListener(this);
      // Load-more stays off until the first result shows a full page of 20.
      this.listView.setPullLoadEnable(false);
      this.loadingLayout = (LinearLayout)this.findViewById(2131296606);
      this.loadingLayout.setOnTouchListener(new AllSectionTouchListener(this));
      this.adapter = new SectionAdapter(this.getApplicationContext(), this.list, this.requestQueue);
      this.listView.setAdapter(this.adapter);
      // getStringExtra returns null when the extra is missing, and the value is passed on to every
      // request unchanged.
      this.uid = this.getIntent().getStringExtra("uid");
      // The overlay stays up until the first onResult hides it.
      this.loadingLayout.setVisibility(View.VISIBLE);
      ForumListRequest forumListRequest = new ForumListRequest(this.getApplicationContext(), this.requestQueue);
      forumListRequest.setListener(this);
      // First request for page 0 with 20 items; its answer goes through onResult just like a
      // refresh.
      forumListRequest.getForumList(this.uid, new StringBuilder(String.valueOf(this.page)).toString(), "20");
   }

   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // The list header occupies position 0
      HashMap section = (HashMap)this.list.get(position - 1);
      String sectionId = (String)section.get("id");
      String image = (String)section.get("image");
      String name = (String)section.get("name");
      String postsCount = (String)section.get("postsCount");
      String userCount = (String)section.get("userCount");
      Intent intent = new Intent(this, Subject_list.class);
      intent.putExtra("id", sectionId);
      intent.putExtra("image", image);
      intent.putExtra("name", name);
      intent.putExtra("postsCount", postsCount);
      intent.putExtra("userCount", userCount);
      this.startActivity(intent);
   }

   protected void onPause() {
      super.onPause();
      // Analytics pause and resume calls are paired with the activity lifecycle.
      MobclickAgent.onPause(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }
}

/*
 * Shows one forum topic and its replies as a paged list. TopicPostsRequest loads each page and
 * reports back through two callbacks: onJsonResult fills the topic fields (title, favorite state,
 * reply permission, page count, video and audio info), and onListResult puts reply rows into the
 * shared items list that PostListAdapter2 draws. pageIndex is the next page to fetch, and each
 * successful load other than a reload adds one to it. A single onClick switch handles favorite,
 * sort, page picker, share panel and reply, while public methods send per-row like, report and
 * delete requests. A broadcast reloads the last shown page, and a left fling on the list leaves
 * for the main tabs.
 */
package com.example.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.community.adapter.PostListAdapter2;
import com.community.api.DeleteReplyRequest;
import com.community.api.FavoriteRequest;
import com.community.api.ReplyGoodRequest;
import com.community.api.ReportRequest;
import com.community.api.TopicPostsRequest;
import com.community.callback.ActionCallback;
import com.community.callback.FlagCountCallback;
import com.community.callback.JsonResultCallback;
import com.community.callback.PageCallback;
import com.community.callback.RefreshCallback;
import com.community.callback.TextResultCallback;
import com.community.management.Delete_topic;
import com.community.share.QqShareHelper;
import com.community.share.WeChatShare;
import com.community.share.WeiboShareHelper;
import com.jaldarix.circle.CircleProgress;
import com.umeng.analytics.MobclickAgent;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * 这个页面显示某一个帖子的详细内容
 */
public class Topic extends BaseActivity implements View.OnClickListener, PageCallback, FlagCountCallback, ActionCallback, JsonResultCallback, RefreshCallback, TextResultCallback, XListView.IXListViewListener {
	
	private Button shoppingButton;
	
	/**
	 * Rows of the reply list, each a HashMap read by key ("id", "good", "isGood"); the adapter
	 * gets this same list, so every change here must be followed by notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList();
	String topicId;
	private String title;
	
	ImageView arrowIcon; 		// 排序小箭头
	
	private LinearLayout layoutSort;
	private LinearLayout layoutReply;
	
	private XListView listView;
	LinearLayout loadingLayout;
	PostListAdapter2 adapter;
	
	/**
	 * Zero-based index of the next page to request; onListResult raises it after each non-reload
	 * load, and the page picker, first/last page and refresh set it directly.
	 */
	int pageIndex = 0;
	int forumType = 0;
	int maxWidth = 0;

	/**
	 * Floor to scroll to once the first page arrives; 0 means no jump.
	 */
	private int targetFloor = 0;
	
	/**
	 * Reply permission from onJsonResult; "0" blocks the reply screen, and it stays "0" until the
	 * topic details arrive.
	 */
	private String permission = "0";
	private String sectionId;
	private String sectionAvatarUrl;
	private String image;
	private String content;
	/**
	 * "0" means not favorited, anything else favorited; it decides which value the favorite
	 * request sends.
	 */
	private String favoriteState = "0";
	private String videoId;
	private String videoName;
	private String videoImage;
	private String videoDesc;
	private String videoPrice;
	private String extraInfo;
	

	private Button shareButton;
	private Button copyButton;
	private Button reportButton;
	private Button moreShareButton;
	private Button closePanelButton;
	
	private Button backButton;
	
	private ListView pageListView;
	
	private Button toolbarButton;

	
	
	private Button firstPageButton;
	private Button lastPageButton;
	
	private LinearLayout slidePanel;
	
	private LinearLayout likeLayout;
	private LinearLayout panelToggleLayout;
	
    private ListView popupListView;
    String[] sortOptions;

	TextView headerTitle;

    private LinearLayout sortToggle;

    PopupWindow sortPopup;
    
    /**
     * Labels "1".."pageCount" for the page picker, rebuilt in onJsonResult; empty until then.
     */
    private String[] pageNumbers = new String[0];
	PopupWindow pagePopup;

	
	
	private ImageView favoriteIcon;
	
	private EmojiconTextView titleView;
	
	RequestQueue requestQueue;
	
	
	/**
	 * Replies per page, sent with every page request and used to turn a floor into a page index.
	 */
	int pageSize = 20;
	/**
	 * Total page count from onJsonResult; the last-page button uses pageCount - 1.
	 */
	private int pageCount = 0;
	
	// 定义手势检测器实例 
 	GestureDetector detector; 
	LinearLayout bottomLayout;
	
	private String userId = "";
	
    /**
     * Wires up the views, works out which page holds a requested floor, registers the refresh
     * receiver and sends the first page request. That request goes out only when a server key is
     * stored in the default preferences.
     */
    @Override	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_topic);
        
        // Prepare the request queue
        requestQueue = Volley.newRequestQueue(getApplicationContext());
    	
        SharedPreferences sp4 = getSharedPreferences("user", 0);
        Boolean isLogin = false;                   
        userId = sp4.getString("id",""); // 我的id
        
        slidePanel = (LinearLayout) findViewById(R.id.slidePanel);
        
        shareButton = (Button) findViewById(R.id.shareButton);
        copyButton = (Button) findViewById(R.id.copyButton);
        reportButton = (Button) findViewById(R.id.reportButton);
        moreShareButton = (Button) findViewById(R.id.moreShareButton);
        closePanelButton = (Button) findViewById(R.id.closePanelButton);

        shareButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);
        closePanelButton.setOnClickListener(this);
        
        likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
        panelToggleLayout = (LinearLayout) findViewById(R.id.shareLayout);

        
        layoutSort = (LinearLayout) findViewById(R.id.layoutSort);
        layoutReply = (LinearLayout) findViewById(R.id.layoutReply);
        
        likeLayout.setOnClickListener(this);
        panelToggleLayout.setOnClickListener(this);
        layoutSort.setOnClickListener(this);
        layoutReply.setOnClickListener(this);
        
		// Width passed to TopicPostsRequest: screen width less 45 dp and 30 px, e.g. 1080 - 135 -
		// 30 = 915 at a density of 3.
		maxWidth = getWindowManager().getDefaultDisplay().getWidth() - NetworkUtils.dip2px(getApplicationContext(), 45.0F) - 30;
		
		headerTitle = (TextView) findViewById(R.id.sortText);
        
        sortToggle = (LinearLayout) findViewById(R.id.sortToggle);
        sortToggle.setOnClickListener(this);
        arrowIcon = (ImageView)findViewById(R.id.arrowIcon); // 小箭头
        
        sortOptions = getResources().getStringArray(R.array.sort_options);
        
        
        if (getIntent().hasExtra("floor")) {
			targetFloor = getIntent().getIntExtra("floor", 0);
        	// Floor to page: floor 40 gives 40 % 20 == 0, so (40 / 20) - 1 = page 1; floor 41
        	// gives 41 / 20 = page 2; floor 5 gives page 0.
        	pageIndex = (targetFloor % pageSize == 0) ? (targetFloor / pageSize) - 1 : targetFloor / pageSize;
        }
        topicId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		sectionId = getIntent().getStringExtra("section_id");
		sectionAvatarUrl = getIntent().getStringExtra("section_tou_xiang_url");
        
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        
        toolbarButton = (Button) findViewById(R.id.toolbarButton);
        toolbarButton.setOnClickListener(this);
        
        shoppingButton = (Button) findViewById(R.id.shoppingButton);
        shoppingButton.setOnClickListener(this);
        
        titleView = (EmojiconTextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
        	titleView.setText(title);
        }
        
        favoriteIcon = (ImageView) findViewById(R.id.favoriteIcon);
        
        listView = (XListView) findViewById(R.id.listView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);

        
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        
        // Returning true consumes every touch on the loading overlay, so views beneath it can't be
        // tapped while a load is shown.
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});
        
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        
		// 初始化手势检测器 ，使用自定义的手势监听器对象
		 detector = new GestureDetector(this,new MyOnGestureListener()); 
        
        // Hands list touches to the gesture detector and returns its result; onDown returns false,
        // so the list keeps its own scrolling unless a matching fling is caught.
        listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return detector.onTouchEvent(event);
			}
		});
        
        // Paired with unregisterReceiver in onDestroy; any broadcast with this action reloads the
        // current page.
        registerReceiver(refreshReceiver, new IntentFilter("example_davidmusicrefresh_topic_action"));

		// extraInfo is still null here. The audio url reaches the adapter later through
		// setAudioUrl in onJsonResult.
		adapter = new PostListAdapter2(getApplicationContext(), this, items, sectionAvatarUrl, topicId, targetFloor, title, extraInfo, this);
		
		listView.setAdapter(adapter);
		
		loadingLayout.setVisibility(View.VISIBLE);
		

    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
    	String keyFromServer = preferences.getString("key_from_server", "");
    	String timeStamp = preferences.getString("timeStamp", "");
    	
    	// Only the first load happens here; the result comes back through onJsonResult and
    	// onListResult because this activity is the callback.
    	if (!TextUtils.isEmpty(keyFromServer)) {
    		TopicPostsRequest request = new TopicPostsRequest(getApplicationContext(), requestQueue, topicId, maxWidth);
    		request.setCallback(this);
            request.requestPosts(forumType, pageIndex + "", pageSize + "", false);
    	}
	}
    
	
	
	/**
	 * Answer to the favorite request sent from likeLayout; when refreshed is true the local state,
	 * icon and toast flip, and when it is false nothing changes.
	 */
	@Override
	public void onResult(String resultCode, Boolean refreshed) {
		if (refreshed) {
			// favoriteState starts as "0", meaning not favorited, until onJsonResult sets it. This flips
			// the local state after the server confirms the change.
			if (favoriteState.equals("0")) {
				favoriteState = "1";
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				
				favoriteIcon.setImageResource(R.drawable.favorite_icon);
			} else {
				favoriteState = "0";
				Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				
				favoriteIcon.setImageResource(R.drawable.unfavorite_icon);
			}
		}
	}
	
	/**
	 * Answer to a reply like; on success row position gets isGood "1" and its "good" count goes up
	 * by one, e.g. "12" becomes "13", and the list is redrawn.
	 */
	@Override
	public void onResult(Boolean success, int position) {
		if (success) {
			HashMap map = (HashMap) items.get(position);
			String good = (String) map.get("good");
			map.put("isGood", "1");
			map.put("good", (Integer.parseInt(good) + 1) + "");
			adapter.notifyDataSetChanged();
			Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Takes the topic details that arrive with a page load and stores them for the header,
	 * sharing, replying and the page picker.
	 */
	@Override
	public void onJsonResult(String newSectionId, String newTitle, String favorite, String newPermission, String newExtraInfo, JSONObject object, String pageCountStr) {
		if (!TextUtils.isEmpty(newSectionId)) {
			sectionId = newSectionId;
			adapter.checkAdmin(newSectionId);
		}
		favoriteState = favorite;
		title = newTitle;
		permission = newPermission;
		extraInfo = newExtraInfo;
		image = object.optString("image");
		content = object.optString("content");
		titleView.setText(newTitle);
		
		try {
			// A page count that can't be parsed leaves pageCount and pageNumbers as they were,
			// since the exception comes before either is set; "3" yields {"1","2","3"}.
			int pageCount1 = Integer.parseInt(pageCountStr);
			pageCount = pageCount1;
			pageNumbers = new String[pageCount1];
			for (int i = 0; i < pageCount1; i++) {
				pageNumbers[i] = (i + 1) + "";
			}
		} catch (Exception e) {}
		try {
			// If "video" or any of its five keys is missing, getString throws, the rest is skipped
			// and setCategory is not called; fields read before the throw keep their new values.
			videoId = object.getJSONObject("video").getString("tid");
			videoName = object.getJSONObject("video").getString("name");
			videoImage = object.getJSONObject("video").getString("image");
			videoDesc = object.getJSONObject("video").getString("desc");
			videoPrice = object.getJSONObject("video").getString("price");
			
			if (!TextUtils.isEmpty(videoId)) adapter.setCategory(videoId, videoName, videoImage, videoDesc, videoPrice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		adapter.setAudioUrl(newExtraInfo);
		
		// The icon follows the server's favorite value here; after that, onResult keeps it in step
		// with each toggle.
		if (favorite.equals("0")) {
			favoriteIcon.setImageResource(R.drawable.unfavorite_icon);
		} else {
			favoriteIcon.setImageResource(R.drawable.favorite_icon);
		}
	}
    
	/**
	 * Sends a report for the given user and item; this activity listens for the result.
	 */
	public void sendPostAction(String targetUid, String targetId) {
		ReportRequest request = new ReportRequest(getApplicationContext(), requestQueue);
    	request.setListener(this);
    	request.sendReport(targetUid, targetId);
    }
	
	
	/**
	 * Sends a like for a reply; the int is handed to the request, and the result arrives in
	 * onResult(Boolean, int), which uses a position to find the row.
	 */
	public void sendDelegateAction(String resultCode, String topicId, int temppp) {
		ReplyGoodRequest request = new ReplyGoodRequest(getApplicationContext(), requestQueue);
		request.setCallback(this);
		request.requestReplyGood(resultCode, topicId, temppp);
	}
	
	/**
	 * Opens the delete screen for one reply instead of deleting here; deletePost sends the delete
	 * request directly.
	 */
	public void openDeleteReply(String quoteID) {
		Intent intent1 = new Intent(this, Delete_topic.class);

		intent1.putExtra("rid", quoteID); // 要删除的回复的id
		intent1.putExtra("type", "2"); // 这个值为2 删除回复
		startActivity(intent1);
	}
	

	
	/**
	 * Updates the audio progress ring of a row while its audio loads. The child index is the
	 * position minus the first visible position plus one, e.g. position 5 with 3 visible first
	 * gives child 3. The ring is changed only if its tag still equals the url, so a recycled row
	 * showing other audio is left alone.
	 */
	@Override
	public void onPageLoaded(int pageNumber, int size, String url) {
		try {
			int first = listView.getFirstVisiblePosition();
			View convertView = listView.getChildAt(pageNumber - first + 1);
			if (convertView != null) {
				CircleProgress progressView = (CircleProgress) convertView.findViewById(R.id.play_audio);
				if (progressView != null && progressView.getTag().toString().equals(url)) {
					progressView.setProgress(size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the audio ring after a load ends: type 0 shows the retry icon, type 1 the play icon,
	 * and type 2 the play icon with progress back to 0.
	 */
	@Override
	public void onPageFailed(int pageNumber, int type, String url) {
		try {
			int first = listView.getFirstVisiblePosition();
			View convertView = listView.getChildAt(pageNumber - first + 1);
			CircleProgress progressView = (CircleProgress) convertView.findViewById(R.id.play_audio);
			if (convertView != null && progressView != null && progressView.getTag().toString().equals(url)) {
				if (type == 0) {
					progressView.setBackgroundResource(R.drawable.retry_icon);
				} else if (type == 1) {
					progressView.setBackgroundResource(R.drawable.play_icon_enable);
				} else if (type == 2) {
					progressView.setBackgroundResource(R.drawable.play_icon_enable);
					progressView.setProgress(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Handles clicks for every view and popup button that has this activity as its listener,
	 * chosen by view id.
	 */
	@Override	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.shoppingButton: {
			Intent intent = new Intent(this, Shopping.class);
			intent.putExtra("pid", topicId);
			startActivity(intent);
			break;
		}
		case R.id.sortToggle: {
			
			
			arrowIcon.setImageResource(R.drawable.cus_sortv_up);

			// The sort popup is built on the first click and reused after that; it opens 29 dp to
			// the left of the toggle, and the arrow points up until the popup is dismissed.
			if (sortPopup != null) {
				sortPopup.showAsDropDown(sortToggle, -NetworkUtils.dip2px(this, 29.0F), 0);
	        } else {
	            View contentView = LayoutInflater.from(this).inflate(R.layout.cus_popwindow, null);

		        sortPopup = new PopupWindow(contentView, NetworkUtils.dip2px(this, 187.0F), NetworkUtils.dip2px(this, 178.0F), true);
		        sortPopup.update();
		        sortPopup.setBackgroundDrawable(new BitmapDrawable());
		        sortPopup.showAsDropDown(sortToggle, -NetworkUtils.dip2px(this, 29.0F), 0);
		        
		        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

		        	@Override
		        	public void onDismiss() {

		        		arrowIcon.setImageResource(R.drawable.cus_sortv);
		        	}
		        });
		        
		        
		 		popupListView = (ListView)contentView.findViewById(R.id.listView);
		 		
		 		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Topic.this, R.layout.cus_popwin_item, R.id.sortText, sortOptions);
		 		popupListView.setAdapter(adapter);
		       
		        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 			
		         @Override
		         public void onItemClick(AdapterView<?> parent, View view,
		         int position, long id) {
		        	 // The tapped row index is the sort value, e.g. the third option sends "2".
		        	 sortPosts(position, position+"");
		        	 sortPopup.dismiss();
		        	 
		         }
		 		});							
		        
	       }
			
			break;
		}
		case R.id.likeLayout: {
			
			FavoriteRequest request = new FavoriteRequest(getApplicationContext(), requestQueue);
    		request.setCallback(this);
			
			// Sends the opposite of the current state, "1" to add or "0" to remove; favoriteState
			// changes only when onResult confirms.
			if (favoriteState.equals("0")) {
				request.requestFavorite(topicId, "1");
				
			} else {
				request.requestFavorite(topicId, "0");
				
			}
			break;
		}
			
		case R.id.shareLayout: { 
			
			slidePanel.setVisibility(View.VISIBLE);
			
			AnimationSet animationSet = new AnimationSet(true);
			// Slides the share panel up from one full panel height below its place to its place
			// over 500 ms.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF, 0f);
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			slidePanel.startAnimation(animationSet);
			break;
		}
		case R.id.layoutSort: { 
			
			if (pagePopup != null) {
				// The 110 dp wide page popup is centred under layoutSort: (width - 110 dp) / 2. Its
				// labels are set again, as onJsonResult may have counted other pages since.
				pageListView.setAdapter(new ArrayAdapter<String>(Topic.this, R.layout.cus_page_popwin_item, R.id.text1, pageNumbers));
				pagePopup.showAsDropDown(layoutSort, (layoutSort.getWidth() - NetworkUtils.dip2px(this, 110.0F)) / 2, 0);
	        } else {
	            View contentView = LayoutInflater.from(this).inflate(R.layout.page_popup_window, null);

		        pagePopup = new PopupWindow(contentView, NetworkUtils.dip2px(this, 110.0F), NetworkUtils.dip2px(this, 220.0F), true);
		        pagePopup.update();
		        pagePopup.setBackgroundDrawable(new BitmapDrawable());
		        pagePopup.showAsDropDown(layoutSort, (layoutSort.getWidth() - NetworkUtils.dip2px(this, 110.0F)) / 2, 0);
		        
		 		pageListView = (ListView)contentView.findViewById(R.id.listView);
		 		firstPageButton = (Button) contentView.findViewById(R.id.firstPage);
		 		lastPageButton = (Button) contentView.findViewById(R.id.lastPage);
		 		
		 		firstPageButton.setOnClickListener(this);
		 		lastPageButton.setOnClickListener(this);
		 		
		 		// Page labels come from onJsonResult, as "1".."pageCount".
		 		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Topic.this, R.layout.cus_page_popwin_item, R.id.text1, pageNumbers);
		 		pageListView.setAdapter(adapter);
		       
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			
		         @Override
		         public void onItemClick(AdapterView<?> parent, View view,
		         int position, long id) {
		        	 loadingLayout.setVisibility(View.VISIBLE);
		        	 
		        	 // Choosing page N clears the list, sets pageIndex to the row index and loads
		        	 // that page without the reload flag; because pageIndex is not 0, onListResult
		        	 // appends to the empty list and then moves to N + 1.
		        	 items.clear();
		        	 Topic.this.adapter.notifyDataSetChanged();
		        	 
		        	 pagePopup.dismiss();
		        	 
		         	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		         	String keyFromServer = preferences.getString("key_from_server", "");
		         	String timeStamp = preferences.getString("timeStamp", "");
		         	
		         	if (!TextUtils.isEmpty(keyFromServer)) {
		         		TopicPostsRequest request = new TopicPostsRequest(getApplicationContext(), requestQueue, topicId, maxWidth);
		         		request.setCallback(Topic.this);
		         		pageIndex = position;
		                 request.requestPosts(forumType, pageIndex + "", pageSize + "", false);
		         	}
		         }
		 		});							
		        
	       }
			
			break;
		}
		// Clears the list and loads page 0, which onListResult treats as a full replace.
		case R.id.firstPage: { 
			
        	 loadingLayout.setVisibility(View.VISIBLE);
        	 
        	 items.clear();
        	 adapter.notifyDataSetChanged();
        	 
        	 pagePopup.dismiss();
        	 
	         		TopicPostsRequest request = new TopicPostsRequest(getApplicationContext(), requestQueue, topicId, maxWidth);
         		request.setCallback(this);
         		pageIndex = 0;
                 request.requestPosts(forumType, pageIndex + "", pageSize + "", false);
			
			break;
		}
		case R.id.lastPage: { 
			
        	 loadingLayout.setVisibility(View.VISIBLE);
        	 
        	 items.clear();
        	 adapter.notifyDataSetChanged();
        	 
        	 pagePopup.dismiss();
        	 
	         		TopicPostsRequest request = new TopicPostsRequest(getApplicationContext(), requestQueue, topicId, maxWidth);
                		request.setCallback(this);
                		// The last page index is pageCount - 1, with pageCount taken from
                		// onJsonResult.
                		pageIndex = pageCount - 1;
                        request.requestPosts(forumType, pageIndex + "", pageSize + "", false);
			
			break;
		}
		case R.id.shareButton: { 

        	// Link to the topic page carrying the topic id and user id, passed to QqShareHelper
        	// with title, content and image.
        	String qqShareUrl = "http://bbsapi.forum.example/api/appPage/postsInfo.aspx?pid="+topicId+"&uid="+userId;
			QqShareHelper qqShareHelper=new QqShareHelper(this, title, qqShareUrl, content, image, getResources().getString(R.string.app_name));
			qqShareHelper.share();
			
			break;
		}
		case R.id.copyButton: { 
			
        	String weiboShareUrl = "http://bbsapi.forum.example/api/appPage/postsInfo.aspx?pid="+topicId+"&uid="+userId;
			// This button passes title, content and image to WeiboShareHelper; the link built
			// above is not passed.
			WeiboShareHelper weiboShareHelper=new WeiboShareHelper(this, title, content, image);
			weiboShareHelper.share();
			
			break;
		}
		case R.id.reportButton: { 
			
        	// This button shares the topic link as a webpage through WeChatShare.
        	String weChatUrl = "http://bbsapi.forum.example/api/appPage/postsInfo.aspx?pid="+topicId+"&uid="+userId;
        	WeChatShare weChatHelper=new WeChatShare(this, title, weChatUrl, content, image);
			weChatHelper.shareWebpage();
			break;
		}
		case R.id.moreShareButton: { 

        	String moreHelperUrl = "http://bbsapi.forum.example/api/appPage/postsInfo.aspx?pid="+topicId+"&uid="+userId;
        	// This button uses the same WeChatShare helper as reportButton, but through
        	// shareWithThumbnail.
        	WeChatShare weChatHelper1=new WeChatShare(this, title, moreHelperUrl, content, image);
			weChatHelper1.shareWithThumbnail();
			break;
		}
		case R.id.closePanelButton: { 
			
			AnimationSet animationSet2 = new AnimationSet(true);
			// Slides the panel from its place down by its own height over 500 ms; visibility is
			// set to GONE right after the animation starts.
			TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF, 1.0f);
			translateAnimation2.setDuration(500);
			animationSet2.addAnimation(translateAnimation2);
			slidePanel.startAnimation(animationSet2);
			
			slidePanel.setVisibility(View.GONE);
			break;
		}
		case R.id.backButton: 
			finish();
			break;
			
		case R.id.toolbarButton:
		case R.id.layoutReply: { 
			
			// permission comes from onJsonResult; until it arrives it is "0" and the reply screen
			// can't be opened.
			if (permission.equals("0")) {
				Toast.makeText(this, "没有发帖和回复权限", Toast.LENGTH_SHORT).show();
				
			} else {
				Intent intentReply = new Intent(this, Reply.class);
				intentReply.putExtra("pid", topicId); // 帖子ID
				intentReply.putExtra("fid", sectionId);
				intentReply.putExtra("section_tou_xiang_url", sectionAvatarUrl);
				// The quote fields are all "0", so this opens a plain reply to the topic rather
				// than a quoted one.
				intentReply.putExtra("quoteUserID", "0");
				intentReply.putExtra("quoteID", "0");
				intentReply.putExtra("quoteNO", "0");
				
				
				startActivity(intentReply);
			}
			
			break;
		}
		}
		
	}
	
	/**
	 * Returns the reply permission string; it is "0" until onJsonResult sets it.
	 */
	public String getPermission() {
		return permission;
	}

	
	/**
	 * Asks the server to sort the topic's replies; the response goes to SortResponseListener with
	 * the sort value and temp, and errors go to SortErrorListener.
	 */
	public void sortPosts(int temp, String Sort) {
		
		try {
			// If the network check itself throws SocketException, it is only printed and the
			// request still goes out.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
				
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	String keyFromServer = preferences.getString("key_from_server", "");
    	String timeStamp = preferences.getString("timeStamp", "");
    	
    	SharedPreferences preferences1 = getSharedPreferences("user", 0);
    	String uid = preferences1.getString("id", "");
    	
    	
    	// The sign is the upper-case MD5 of uid + topicId + server key + timestamp; the sort value
    	// is sent but is not part of the signed text.
    	String url ="http://bbsapi.forum.example/api/http/setForumPosts2.aspx" +
				"?timestamp=" + timeStamp + 
				"&uid=" + uid +
				"&sort=" + Sort + 
				"&pid=" + topicId +
				"&sign=" + Md5Util.md5(uid + topicId + keyFromServer +timeStamp).toUpperCase();

		StringRequest jsonRequest =
			    new StringRequest(url, new SortResponseListener(this, Sort, temp), new SortErrorListener(this));
		
		requestQueue.add(jsonRequest);		
		
	}
	
	/**
	 * Same signed request as sortPosts with a tag parameter instead of sort; TagResponseListener
	 * gets the tag and temp.
	 */
	public void filterPostsByTag(int temp, String tag) {
		
		try {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
				
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	String keyFromServer = preferences.getString("key_from_server", "");
    	String timeStamp = preferences.getString("timeStamp", "");
    	
    	SharedPreferences preferences1 = getSharedPreferences("user", 0);
    	String uid = preferences1.getString("id", "");
    	
    	
    	String url ="http://bbsapi.forum.example/api/http/setForumPosts2.aspx" +
				"?timestamp=" + timeStamp + 
				"&uid=" + uid +
				"&tag=" + tag + 
				"&pid=" + topicId +
				"&sign=" + Md5Util.md5(uid + topicId + keyFromServer +timeStamp).toUpperCase();

		StringRequest jsonRequest =
			    new StringRequest(url, new TagResponseListener(this, tag, temp), new TagErrorListener(this));
		
		requestQueue.add(jsonRequest);		
		
	}
	
	/**
	 * Opens the delete screen for the whole topic.
	 */
	public void openDeleteTopic() {
		Intent intent1 = new Intent(this, Delete_topic.class);

		intent1.putExtra("pid", topicId); // 帖子的pid
		intent1.putExtra("type", "1"); // 这个值为1 删除贴子topic
		startActivity(intent1);
	}
	
	/**
	 * Stops audio playback in the adapter and unregisters the refresh receiver; any exception from
	 * either call is ignored.
	 */
	@Override 	protected void onDestroy() {
		
		super.onDestroy();
		
		

		try {
			adapter.stopPlayback();

			unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		
	}
	
	
    //定义手势检测类 

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener { 

    /**
     * Returning false from onDown leaves later events of the gesture to the list's own touch
     * handling.
     */
    @Override 

    public boolean onDown(MotionEvent e) { 

    return false; 

    } 
    
    // 向左滑动 
    @Override 

	public boolean  onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		
    // A leftward drag of more than 50 px at more than 50 px/s opens the main tabs (MainTab) with the
    // "tishenMenu" extra and closes this page.
    if (e1.getRawX() - e2.getRawX() > 50 && Math.abs(velocityX) > 50) { 
    	
    	Intent intent = new Intent(Topic.this,com.raldador.community.MainTab.class); 
    	intent.putExtra("item1", "tishenMenu"); 


    	startActivity(intent); 

    	finish(); 

    return true; 

    } else { 

    return false; 

    } 
		}
    
    } 
	
	
	/**
	 * Reports this page's resume to the analytics agent; paired with onPause.
	 */
	@Override 	protected void onResume() {

		super.onResume();

		MobclickAgent.onResume(this);
	}
	
	/**
	 * Reports the pause to the analytics agent, matching onResume.
	 */
	@Override 	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}



	/**
	 * Shown when a report made through sendPostAction succeeds.
	 */
	@Override
	public void onReported() {
		Toast.makeText(getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Registered in onCreate for the topic refresh action; each broadcast reloads the last shown
	 * page.
	 */
	public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent1) {
			reloadCurrentPage();
		}
	};
	
	// 重新加载当前页，只追加尚未显示的帖子
	private void reloadCurrentPage() {
		// The overlay stays visible until onListResult hides it, even if no request is sent.
		loadingLayout.setVisibility(View.VISIBLE);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String keyFromServer = preferences.getString("key_from_server", "");
    	String timeStamp = preferences.getString("timeStamp", "");
    	
    	if (!TextUtils.isEmpty(keyFromServer)) {
    		TopicPostsRequest request = new TopicPostsRequest(getApplicationContext(), requestQueue, topicId, maxWidth);
            request.setCallback(this);
            // Asks for pageIndex - 1, the page loaded last, because pageIndex already points past
            // it; e.g. after page 0 loads, pageIndex is 1 and page 0 is asked again. The true flag
            // sends the result down the dedup path, which does not raise pageIndex.
            request.requestPosts(forumType, (pageIndex - 1) + "", pageSize + "", true);
    	}
	}

	
	/**
	 * Shown when a reply delete sent through deletePost succeeds.
	 */
	@Override
	public void onDone() {
		Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Deletes a reply by id straight away, with this activity as listener; openDeleteReply goes
	 * through a separate screen instead.
	 */
	public void deletePost(String quoteID) {
 		DeleteReplyRequest request = new DeleteReplyRequest(getApplicationContext(), requestQueue);
    	request.setListener(this);
    	request.deleteReply(quoteID);
	}



	/**
	 * Pull-up loads the page at pageIndex; because it is sent without the reload flag and
	 * pageIndex is above 0, onListResult appends the rows and raises pageIndex.
	 */
	@Override
	public void onLoadMore() {
		
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String keyFromServer = preferences.getString("key_from_server", "");
    	String timeStamp = preferences.getString("timeStamp", "");
    	
    	if (!TextUtils.isEmpty(keyFromServer)) {
    		TopicPostsRequest request = new TopicPostsRequest(getApplicationContext(), requestQueue, topicId, maxWidth);
            request.setCallback(this);
            request.requestPosts(forumType, pageIndex + "", pageSize + "", false);
    	} else {
        	listView.stopRefresh();
        	// Without a server key nothing is requested, so the list's loading indicators are
        	// stopped here.
        	listView.stopLoadMore();
    	}
	
		
	}
	
	/**
	 * Merges a loaded page into items: the reload path adds only rows not already shown, and the
	 * normal path replaces the list (page 0) or appends to it. Whatever the result, the loading
	 * overlay and list indicators are then cleared.
	 */
	@Override
	public void onListResult(ArrayList list, Boolean success, Boolean isLoadMore) {
		
		if (success) {
			if (isLoadMore) {
				
				int current;
				// The last 20 rows (all, when fewer) hold the last loaded page, whichever page items
				// start at (a later one after a page jump or a floor), and are checked: for 35
				// items, indices 15..34. The literal 20 must match pageSize.
				if (items.size() > 20) {
					current = 20;
				} else {
					current = items.size();
				}
				int first = items.size() - current;
				
				// Only these rows are searched for a matching id. A reply with the same id on an
				// earlier page would be appended again.
				for(int j =0; j< list.size(); j++) {
					Boolean isFound = false;
					HashMap map3 = (HashMap) list.get(j);
					String id3 = (String) map3.get("id");
					for (int i = first; i < first + current; i++) {
						HashMap temp = (HashMap) items.get(i);
						String tempId = (String) temp.get("id");
						
						if (id3.equals(tempId)) {
							isFound = true;
							break;
						}
					}
					
					if (!isFound) {
						items.add(map3);
					}
				}

				// A full page of 20 on a reload means more may follow, so pull-up stays enabled; a
				// shorter page leaves it as it was.
				if (list.size() == 20) {
					listView.setPullLoadEnable(true);
				}
				
				adapter.notifyDataSetChanged();
				
			} else {
				// Page 0 replaces what is shown, so a refresh does not duplicate rows; any other
				// page is appended.
				if (pageIndex == 0) {
					items.clear();
					items.addAll(list);
					adapter.notifyDataSetChanged();
					
				} else {
					items.addAll(list);
					adapter.notifyDataSetChanged();
				}
	
				
				
				
				
				// A page shorter than pageSize means no more pages, so pull-up is turned off; e.g.
				// 20 rows keeps it on and 7 turns it off.
				if (list != null && list.size() >= pageSize) {
	
					listView.setPullLoadEnable(true);
				} else {
	
					listView.setPullLoadEnable(false);
				}
				
				// The jump to the requested floor happens once. Resetting targetFloor keeps later
				// page loads from moving the list again. Only the floor's page is loaded, so the
				// floor is counted from that page's start.
				if (targetFloor > 0) {
					// Floor 41 loads page 2, so the selection is 41 - 2 * 20 = 1; floor 40 loads
					// page 1 and selects 40 - 20 = 20.
					listView.setSelection(targetFloor - pageIndex * pageSize);
					targetFloor = 0;
				}
				
				// Raised only after the rows are placed and any floor jump is done, so the
				// calculation above uses the index of the page just loaded.
				pageIndex++;
			}
		} else {
			Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
		}
		
		loadingLayout.setVisibility(View.GONE);
		
		listView.stopRefresh();
		listView.stopLoadMore();

		long currentTime = System.currentTimeMillis();
		// The refresh label is made from the current time in whole seconds.
		long tempCurrentTime = currentTime / 1000;

		String currentTime1 = NetworkUtils.formatTime(tempCurrentTime);
		listView.setRefreshTime(currentTime1);
		
	}



	/**
	 * Pull-down goes back to page 0; onListResult then replaces the list and sets pageIndex to 1.
	 */
	@Override
	public void onRefresh() {
		
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String keyFromServer = preferences.getString("key_from_server", "");
    	String timeStamp = preferences.getString("timeStamp", "");
    	
    	if (!TextUtils.isEmpty(keyFromServer)) {
    		TopicPostsRequest request = new TopicPostsRequest(getApplicationContext(), requestQueue, topicId, maxWidth);
            request.setCallback(this);
    		// Reset only when a request is actually sent; with no key, pageIndex keeps its value.
    		pageIndex = 0;
            request.requestPosts(forumType, pageIndex + "", pageSize + "", false);
    	} else {
        	listView.stopRefresh();
        	listView.stopLoadMore();
    	}
	
		
	}
	
}

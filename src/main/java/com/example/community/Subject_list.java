/*
 * Shows one section's topics in a paged pull-to-refresh list, under a header with the section's
 * details. onCreate reads the section id from the intent, wires up the views and sends the first
 * PostListRequest. That request's info callback, onForumInfo, fills the header and the join,
 * follow, role and open flags. Its list callback, the three-argument onResult, fills the list.
 * pageIndex is shared by all list requests: refresh, the "all" tab and resetTopicList set it to 0
 * so the next page replaces the list, and each successful page adds one. Join and follow clicks
 * send requests whose results flip the local flags, and those flags gate posting and opening
 * topics.
 */
package com.example.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.community.adapter.TopicListAdapter;
import com.community.api.AttentionRequest2;
import com.community.api.ForumFavoriteRequest;
import com.community.api.PostListRequest;
import com.community.callback.FlagCallback;
import com.community.callback.NamedListCallback;
import com.community.callback.PostInfoCallback;
import com.community.callback.StatusDetailCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Section screen: a header with section details, join and follow toggles and tag tabs above a
 * paged topic list. The flags are "0"/"1" strings set by onForumInfo and flipped locally by
 * the join and follow results.
 */
public class Subject_list extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PostInfoCallback, FlagCallback,
        NamedListCallback, StatusDetailCallback, XListView.IXListViewListener {
    private TopicListAdapter topicAdapter;
    /**
     * Topic rows as HashMaps; onItemClick reads their "id" and "title" keys, and the list result
     * clears and extends this same list in place before notifying topicAdapter.
     */
    private ArrayList topicItems = new ArrayList();
    private ListView tagList;
    private DisplayImageOptions imageOptions;
    LinearLayout sectionInfoBar;
    TextView sortTitleView;
    private XListView topicListView;
    TextView hintView;
    private Button postButton;
    private LinearLayout memberBar;
    private LinearLayout tagToggleBar;
    private Button backButton;
    private ImageLoadingListener imageLoadListener = new ImageFadeInListenerCopy();
    /**
     * Next page to request, sent as a string; 0 makes the list result replace rather than append.
     * Example: after two full pages of 20 it is 2, so load-more asks for page "2".
     */
    int pageIndex = 0;
    /**
     * Taken from the "id" extra. onCreate builds the screen only when it is non-empty, and it is
     * sent with every list, join and follow request.
     */
    String sectionId;
    /**
     * Before onForumInfo arrives, joinedFlag and followedFlag are "0" and openFlag is empty,
     * so the posting and browsing checks refuse the user until the details load.
     */
    private String joinedFlag = "0";
    private String followedFlag = "0";
    /**
     * Compared with "1" only in onForumInfo, where it decides whether the join bar may show for a
     * user who has not joined.
     */
    private String roleFlag = "0";
    /**
     * Used two ways: "0" opens posting and browsing to everyone, and any other value is compared
     * with the stored user id in onForumInfo and passed on to the member list.
     */
    private String openFlag = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    LinearLayout sortBar;
    int sortType = 0;
    LinearLayout loadingView;
    /**
     * Built on the first sort bar click and reused after that; onTouchEvent dismisses it and
     * restores the menu icon.
     */
    PopupWindow tagPopup;
    String[] tagNames;
    TextView tabAllButton;
    /**
     * Tag tab TextViews; the "all" tab recolors each of them blue, and onForumInfo creates tag
     * tabs only while this list is empty.
     */
    ArrayList tagViews = new ArrayList();
    HorizontalScrollView tagScroll;
    TextView tabTextView;
    private String sectionTag;
    private LinearLayout joinBar;
    private ImageView followIcon;
    private TextView followTextView;
    private ImageView joinIcon;
    private TextView joinTextView;
    private TextView nameView;
    private TextView tagView;
    private TextView introView;
    private ImageView avatarView;
    private TextView noticeView;
    private String sectionName;
    private String sectionIntro;
    private String sectionNotice;
    private String sectionAvatarUrl;
    RequestQueue requestQueue;
    /**
     * filterOn and filterValue go with every list request; the "all" tab clears filterOn but
     * leaves filterValue as it is.
     */
    Boolean filterOn = false;
    String filterValue = "";
    ImageView arrowIcon;
    ImageView menuIcon;
    /**
     * Request code for PostTopic; a RESULT_OK reply under it triggers onRefresh in
     * onActivityResult.
     */
    private final int REQUEST_POST = 11;

    /**
     * Dispatches by comparing the clicked view with the stored view fields, so it only matches the
     * exact objects wired in onCreate; a click on any other view does nothing.
     */
    public void onClick(View clicked) {
        if (clicked == joinIcon) {
            ForumFavoriteRequest favoriteRequest = new ForumFavoriteRequest(
                    getApplicationContext(), requestQueue, sectionId);
            favoriteRequest.setListener(this);
            // Sends "1" when not joined and "0" otherwise. joinedFlag is not changed here;
            // the join result (onResult) flips it only after a successful reply.
            if (joinedFlag.equals("0")) {
                favoriteRequest.setFavorite("1");
            } else {
                favoriteRequest.setFavorite("0");
            }
        } else if (clicked == postButton) {
            // Posting is allowed when the section is open ("0") or the user has joined; the follow
            // flag plays no part here, unlike in onItemClick.
            if (openFlag.equals("0") || !joinedFlag.equals("0")) {
                Intent postTopicIntent = new Intent(this, PostTopic.class);
                postTopicIntent.putExtra("section_id", sectionId);
                postTopicIntent.putExtra("section_tou_xiang_url",
                        sectionAvatarUrl);
                // The post screen's result comes back through onActivityResult under REQUEST_POST
                // and reloads page 0.
                startActivityForResult(postTopicIntent, REQUEST_POST);
            } else {
                Toast.makeText(this, "对不起，你没有权限发表话题，请先加入版块", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (clicked == backButton) {
            finish();
        } else if (clicked == memberBar) {
            Intent memberIntent = new Intent(this, SectionMemberList.class);
            // openFlag is passed under the key "isUid"; onForumInfo compares the same value
            // with the stored user id.
            memberIntent.putExtra("isUid", openFlag);
            memberIntent.putExtra("section_id", sectionId);
            startActivity(memberIntent);
        } else if (clicked == tagToggleBar) {
            // The tag row and its arrow are always shown or hidden together.
            if (tagScroll.getVisibility() == View.VISIBLE) {
                tagScroll.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.GONE);
            } else {
                tagScroll.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
            }
        } else if (clicked == sortBar) {
            // The highlighted icon goes back to the plain one in onTouchEvent when that dismisses
            // the popup.
            menuIcon.setImageResource(R.drawable.menu_clicked);
            // Later clicks reuse the popup built in the else branch; both branches show it shifted
            // 29 dp left of the sort bar.
            if (tagPopup != null) {
                tagPopup.showAsDropDown(sortBar, -CommonUtils.dipToPx(
                        Subject_list.this, 29.0F), 0);
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                View popup = inflater.inflate(R.layout.popup_filter, null);
                // The popup is 187 dp wide, 178 dp tall and focusable (last argument true).
                tagPopup = new PopupWindow(popup, CommonUtils.dipToPx(
                        Subject_list.this, 187.0F), CommonUtils.dipToPx(
                        Subject_list.this, 178.0F), true);
                tagPopup.update();
                tagPopup.setBackgroundDrawable(new BitmapDrawable());
                tagPopup.showAsDropDown(sortBar, -CommonUtils.dipToPx(
                        Subject_list.this, 29.0F), 0);
                tagPopup.setOnDismissListener(new PopupDismissListener(this));
                tagList = (ListView) popup.findViewById(R.id.topic_list);
                // Rows come from the listNames array resource; SubjectItemClickListener receives
                // their clicks.
                tagNames = getResources().getStringArray(R.array.listNames);
                ArrayAdapter adapter = new ArrayAdapter(this,
                        R.layout.single_row, R.id.list_text, tagNames);
                tagList.setAdapter(adapter);
                tagList.setOnItemClickListener(new SubjectItemClickListener(this));
            }
        } else if (clicked == tabAllButton) {
            // Clearing the filter resets the tag UI: the tag row closes, the tab title goes back
            // to the default label, the sort bar reappears and only this tab stays red.
            tagScroll.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            tabTextView.setText("标签");
            sortBar.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            filterOn = false;
            for (int i = 0; i < tagViews.size(); i++) {
                ((TextView) tagViews.get(i)).setTextColor(getResources()
                        .getColor(R.color.live_blue));
            }
            tabAllButton.setTextColor(getResources().getColor(
                    R.color.live_red));
            // The info callback is set again, so onForumInfo can refresh the header and flags
            // along with the list.
            PostListRequest postListRequest = new PostListRequest(
                    getApplicationContext(), requestQueue);
            postListRequest.setListCallback(this);
            postListRequest.setInfoCallback(this);
            // Going back to "all" starts from page 0, so the list result (onResult) replaces the list
            // instead of appending to it.
            pageIndex = 0;
            // Page size "20" must match the 20 that the list result compares against.
            postListRequest.requestPosts(filterOn, filterValue, sortType,
                    sectionId, pageIndex + "", "20");
        } else if (clicked == followIcon) {
            AttentionRequest2 attentionRequest = new AttentionRequest2(
                    getApplicationContext(), requestQueue, sectionId);
            attentionRequest.setListener(this);
            // Same toggle as joining: "1" when not followed. The follow result flips followedFlag on
            // success.
            if (followedFlag.equals("0")) {
                attentionRequest.setAttention("1");
            } else {
                attentionRequest.setAttention("0");
            }
        }
    }

    /**
     * Everything after the id check depends on a non-empty section id; without one, the content
     * view is set but no listeners are wired and no request is sent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.post_list);
        Intent intent = getIntent();
        sectionId = intent.getStringExtra("id");
        // One Volley queue per activity, shared by every request this screen sends.
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        if (!TextUtils.isEmpty(sectionId)) {
            topicAdapter = new TopicListAdapter(this.getApplicationContext(), topicItems);
            backButton = ((Button) findViewById(R.id.backButton));
            backButton.setOnClickListener(this);
            topicListView = ((XListView) findViewById(R.id.topic_list));
            topicListView.setOnItemClickListener(this);
            topicListView.setXListViewListener(this);
            // Load-more stays off until the list result sees a full page of 20.
            topicListView.setPullLoadEnable(false);
            LayoutInflater inflater = LayoutInflater
                    .from(this.getApplicationContext());
            // Inflated as a list header, so its views are found through headerView, while the sort
            // bar, hint, post button and loading view come from the activity layout.
            View headerView = inflater.inflate(R.layout.section_info, null);
            topicListView.addHeaderView(headerView);
            topicListView.setPullLoadEnable(false);
            // Shows the refresh indicator at once; the list result stops it.
            topicListView.startRefresh();
            tagScroll = (HorizontalScrollView) headerView
                    .findViewById(R.id.tag_scroller);
            tagToggleBar = (LinearLayout) headerView
                    .findViewById(R.id.tag_toggle_bar);
            tagToggleBar.setOnClickListener(this);
            menuIcon = (ImageView) findViewById(R.id.menu_icon);
            arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
            sortTitleView = (TextView) findViewById(R.id.list_text);
            sortBar = (LinearLayout) findViewById(R.id.sort_bar);
            sortBar.setOnClickListener(this);
            sectionInfoBar = (LinearLayout) headerView
                    .findViewById(R.id.section_info_box);
            tabTextView = (TextView) headerView.findViewById(R.id.tab_title);
            tabAllButton = (TextView) headerView.findViewById(R.id.tab_all);
            tabAllButton.setOnClickListener(this);
            hintView = (TextView) findViewById(R.id.hint_text);
            nameView = (TextView) headerView.findViewById(R.id.section_name);
            tagView = (TextView) headerView.findViewById(R.id.section_tag);
            introView = (TextView) headerView.findViewById(R.id.section_intro);
            avatarView = (ImageView) headerView.findViewById(R.id.avatar);
            noticeView = (TextView) headerView.findViewById(R.id.notice);
            joinTextView = (TextView) headerView.findViewById(R.id.join_text);
            joinIcon = (ImageView) headerView.findViewById(R.id.join_icon);
            joinIcon.setOnClickListener(this);
            joinBar = (LinearLayout) headerView.findViewById(R.id.join_bar);
            followIcon = (ImageView) headerView.findViewById(R.id.follow_icon);
            followIcon.setOnClickListener(this);
            followTextView = (TextView) headerView
                    .findViewById(R.id.follow_text);
            postButton = ((Button) findViewById(R.id.post_button));
            postButton.setOnClickListener(this);
            memberBar = (LinearLayout) headerView.findViewById(R.id.member_bar);
            memberBar.setOnClickListener(this);
            loadingView = (LinearLayout) findViewById(R.id.loading_view);
            loadingView.setOnTouchListener(new SubjectListTouchListener(this));
            topicListView.setAdapter(topicAdapter);
            // The loading view stays visible until the list result hides it, whatever the
            // outcome.
            loadingView.setVisibility(View.VISIBLE);
            PostListRequest postListRequest = new PostListRequest(
                    getApplicationContext(), requestQueue);
            postListRequest.setListCallback(this);
            postListRequest.setInfoCallback(this);
            // First page with sort 0 and no filter; its info callback supplies the flags that the
            // post and row click checks rely on.
            postListRequest.requestPosts(filterOn, filterValue, sortType,
                    sectionId, pageIndex + "", "20");
        }
    }

    public void onItemClick(AdapterView adapterView, View clickedView,
                            int position, long id) {
        // rows before index 2 are header views, row 1 is the section header
        if (position != 1) {
            // Browsing is looser than posting: an open section, having joined or following, any
            // one is enough.
            if ((openFlag.equals("0")) || (!joinedFlag.equals("0"))
                    || (!followedFlag.equals("0"))) {
                HashMap topic = (HashMap) this.topicItems
                        .get((position - 2));
                String topicId = (String) topic.get("id");
                String topicTitle = (String) topic.get("title");
                Intent topicIntent = new Intent(this, Topic.class);
                topicIntent.putExtra("id", topicId);
                topicIntent.putExtra("title", topicTitle);
                topicIntent.putExtra("section_id", sectionId);
                topicIntent.putExtra("section_tou_xiang_url", sectionAvatarUrl);
                startActivity(topicIntent);
            } else {
                Toast.makeText(this, "对不起，你没有权限浏览话题，请关注或加入版块",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reloads from page 0 only when a server key is stored. Without one, it just stops the refresh
     * and load-more indicators so the list does not stay spinning.
     */
    @Override
    public void onRefresh() {
        SharedPreferences preferencesGet = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        String token = preferencesGet.getString("key_from_server", "");
        String time = preferencesGet.getString("timeStamp", "");
        if (!TextUtils.isEmpty(token)) {
            PostListRequest topicListRequest = new PostListRequest(
                    getApplicationContext(), requestQueue);
            topicListRequest.setListCallback(this);
            topicListRequest.setInfoCallback(this);
            pageIndex = 0;
            topicListRequest.requestPosts(filterOn, filterValue, sortType,
                    sectionId, pageIndex + "", "20");
        } else {
            this.topicListView.stopRefresh();
            this.topicListView.stopLoadMore();
        }
    }

    /**
     * List callback for every PostListRequest. A successful page replaces the list when pageIndex
     * is 0 and appends otherwise, then pageIndex advances. The loading overlay and indicators are
     * cleared whatever the status.
     */
    public void onResult(String type, List topics, Boolean status) {
        if (status) {
            if (pageIndex == 0) {
                topicItems.clear();
                topicItems.addAll(topics);
                topicAdapter.notifyDataSetChanged();
            } else {
                topicItems.addAll(topics);
                topicAdapter.notifyDataSetChanged();
            }
            // The size of the page just received is compared. For example, pages of 20 and 5
            // give 5, which takes the false branch.
            if (topics.size() < 20) {
                this.topicListView.setPullLoadEnable(false);
            } else {
                this.topicListView.setPullLoadEnable(true);
            }
            pageIndex += 1;
        } else if ((!TextUtils.isEmpty(type)) && type.equals("-2")
                && pageIndex > 0) {
            this.topicListView.setPullLoadEnable(false);
        }
        loadingView.setVisibility(View.GONE);
        this.topicListView.stopRefresh();
        this.topicListView.stopLoadMore();
        // The refresh time is passed to CommonUtils.formatTime in whole seconds since the epoch.
        long currentTime = System.currentTimeMillis() / 1000L;
        this.getApplicationContext();
        this.topicListView.setRefreshTime(CommonUtils.formatTime(currentTime));
    }

    /**
     * Stores every detail and flag as received, overwriting any local flip made by the join or
     * follow results, then updates the header texts and avatar.
     */
    public void onForumInfo(String sectionName, String avatarUrl,
                                String sectionNotice, String sectionIntro, String sectionTag,
                                String joinedFlag, String tagString, String followedFlag,
                                String roleFlag, String openFlag) {
        sectionAvatarUrl = avatarUrl;
        this.sectionNotice = sectionNotice;
        this.sectionName = sectionName;
        this.sectionIntro = sectionIntro;
        this.sectionTag = sectionTag;
        this.joinedFlag = joinedFlag;
        this.followedFlag = followedFlag;
        this.roleFlag = roleFlag;
        this.openFlag = openFlag;
        // The join bar shows only when the user has not joined, roleFlag is "1", openFlag is not
        // "0" and the stored user id differs from openFlag. Example: "0", "1", openFlag "42" and
        // stored id "7" show it. roleFlag "1" with openFlag "0" leaves the bar as it was; other
        // cases hide it.
        if (this.joinedFlag.equals("0")) {
            if (roleFlag.equals("1")) {
                if (!openFlag.equals("0")) {
                    SharedPreferences preferencesGet = getSharedPreferences(
                            "user", Context.MODE_PRIVATE);
                    String userId = preferencesGet.getString("id", "");
                    if (!userId.equals(openFlag)) {
                        joinBar.setVisibility(View.VISIBLE);
                        if (followedFlag.equals("0")) {
                            followIcon.setImageResource(R.drawable.user_not_follow);
                            followTextView.setText("未关注");
                        } else {
                            followIcon.setImageResource(R.drawable.user_follow);
                            followTextView.setText("已关注");
                        }
                    } else {
                        joinBar.setVisibility(View.GONE);
                    }
                }
            } else {
                joinBar.setVisibility(View.GONE);
            }
            // The join icon and label follow joinedFlag whether or not the bar is visible.
            joinIcon.setImageResource(R.drawable.user_not_follow);
            joinTextView.setText("未加入");
        } else {
            joinBar.setVisibility(View.GONE);
            joinIcon.setImageResource(R.drawable.user_follow);
            joinTextView.setText("已加入");
        }
        // Tags come from a comma-separated string, so "a,b" posts two tasks, one per tag; tabs are
        // created only while tagViews is empty.
        if (tagViews.isEmpty() && (!TextUtils.isEmpty(tagString))) {
            String[] tagArray = tagString.split(",");
            for (int i = 0; i < tagArray.length; i++) {
                String currentTag = tagArray[i];
                this.runOnUiThread(new AddTopicViewTask(this,
                        currentTag));
            }
        }
        nameView.setText(this.sectionName);
        tagView.setText(this.sectionTag);
        noticeView.setText(this.sectionNotice);
        introView.setText(this.sectionIntro);
        // Loads the avatar asynchronously into the header through the shared ImageLoader instance.
        imageLoader.displayImage(this.sectionAvatarUrl, avatarView, imageOptions,
                imageLoadListener);
    }

    /**
     * Follow result: on success it flips followedFlag along with its icon and label; on failure it
     * shows the attention failure toast and keeps the flag.
     */
    public void onResult(Boolean status) {
        if (status) {
            if (followedFlag.equals("0")) {
                followedFlag = "1";
                followIcon.setImageResource(R.drawable.user_follow);
                followTextView.setText("已关注");
            } else {
                followedFlag = "0";
                followIcon.setImageResource(R.drawable.user_not_follow);
                followTextView.setText("未关注");
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.attention_failure), Toast.LENGTH_SHORT)
                    .show();
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Requests the page at pageIndex without resetting it, so a successful result appends. Only
     * the list callback is set, so the header and flags are not refreshed here.
     */
    @Override
    public void onLoadMore() {
        SharedPreferences preferencesGet = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        String token = preferencesGet.getString("key_from_server", "");
        String time = preferencesGet.getString("timeStamp", "");
        if (!TextUtils.isEmpty(token)) {
            PostListRequest topicListRequest = new PostListRequest(
                    getApplicationContext(), requestQueue);
            topicListRequest.setListCallback(this);
            topicListRequest.requestPosts(filterOn, filterValue, sortType,
                    sectionId, pageIndex + "", "20");
        } else {
            this.topicListView.stopRefresh();
            this.topicListView.stopLoadMore();
        }
    }

    /**
     * A new sort or tag filter starts again from page 0, so its result replaces the list.
     */
    static void resetTopicList(Subject_list subjectList) {
        subjectList.pageIndex = 0;
    }

    /**
     * Only RESULT_OK under REQUEST_POST reloads; a cancelled post or any other request code leaves
     * the list as it is.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_POST:
                    onRefresh();
                    break;
            }
        }
    }

    /**
     * Join result: on success it flips joinedFlag; on failure it shows the server's message if
     * there is one, otherwise the default favourite failure text.
     */
    public void onResult(Boolean status, String informTitle, String msg) {
        if (status) {
            // Same local flip as the follow result. The join text label is not updated here, only the
            // icon.
            if (joinedFlag.equals("0")) {
                joinedFlag = "1";
                joinIcon.setImageResource(R.drawable.user_follow);
            } else {
                joinedFlag = "0";
                joinIcon.setImageResource(R.drawable.user_not_follow);
            }
        } else if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.favourite_failure), Toast.LENGTH_SHORT)
                    .show();
        }
        loadingView.setVisibility(View.GONE);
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

	/**
	 * Touches that reach the activity close an open tag popup and reset the menu icon, then fall
	 * through to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(tagPopup !=null && tagPopup.isShowing()){
			tagPopup.dismiss();
			menuIcon.setImageResource(R.drawable.menu);
		}
		return super.onTouchEvent(event);
	}
    
}

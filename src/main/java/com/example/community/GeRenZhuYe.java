/*
 * Profile screen for another user or oneself. onCreate binds the views, reads the target id, shows
 * a loading overlay, asks for that user's info and registers a receiver for two push-tag broadcast
 * actions. The info response fills counters, avatar, name and location, and hands lists of recent
 * posts and replies to handler objects. updateButtons then works out which action buttons show.
 * Clicks open related screens for the same id, toggle the blacklist, change push tags or send a
 * status change. Each asynchronous answer returns to a callback that updates the state strings and
 * the buttons.
 */
package com.example.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.community.api.BlacklistUpdater;
import com.community.api.UserInfoRequest;
import com.community.callback.OnBlacklistResult;
import com.community.callback.StatusMessageCallback;
import com.community.callback.TextFlagCallback;
import com.community.wode.AllReply;
import com.community.wode.AllTopic;
import com.community.wode.FansList;
import com.community.wode.MemberList;
import com.community.wode.MySection;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Profile page for the user whose id arrives as the "uid" extra. The buttons depend on three
 * server strings: relationStatus, followState and blacklistState. onResult(String, Boolean) fills
 * all three, and the other callbacks update them later.
 */
public class GeRenZhuYe extends BaseActivity implements View.OnClickListener, OnBlacklistResult, StatusMessageCallback, TextFlagCallback{
	
	/**
	 * Dispatches by comparing the clicked view with the stored fields, so every view tested here
	 * must be looked up in onCreate first. Screens opened from the counters and lists get userId
	 * as the "uid" extra.
	 */
	@Override
	public void onClick(View v) {
		 if (v == favoriteLayout) {
			Intent i  = new Intent(this, ShouCang.class);
			i.putExtra("uid", userId);
			startActivity(i);
		}else if(v == fansLayout){
			Intent i  = new Intent(this, FansList.class);
			i.putExtra("uid", userId);
			startActivity(i);
		}else if(v == memberLayout){
			Intent i  = new Intent(this , MemberList.class);
			i.putExtra("uid", userId);
			startActivity(i);
		}else if(v == sectionLayout){
			Intent i = new Intent(this, MySection.class);
			i.putExtra("uid", userId);
			startActivity(i);
		}else if( v == followButton){
			//关注
			ArrayList tags = new ArrayList();
			// Following only adds a push tag, e.g. userId "42" gives "notify_42". followState and
			// the follow buttons change in onResult(Boolean, String), not here.
			tags.add("notify_" + userId);
			PushManager.setTags(getApplicationContext(), tags);
		}else if(v == unfollowButton){
			//取消关注
			ArrayList tags = new ArrayList();
			tags.add("notify_" + userId);
			// Removes the same tag that following added.
			PushManager.delTags(getApplicationContext(), tags);
		}else if(v == backButton){
			finish();
		}else if(v == messageButton){
			//发送私信
			String myUid = getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
			
			Intent i  = new Intent(this, SendSecretSms.class);
			i.putExtra("f_uid", myUid);
			i.putExtra("t_uid", userId);
			i.putExtra("sendType", "0");
			i.putExtra("nickname", nicknameView.getText().toString());
			startActivity(i);
		}else if(v == blacklistButton){
			//加入或者移除黑名单 
			loadingLayout.setVisibility(View.VISIBLE);
			BlacklistUpdater updater = new BlacklistUpdater(getApplicationContext(), requestQueue);
			updater.setListener(this);
			// Any state other than "0" counts as blacklisted, so that case asks for removal.
			if( blacklistState.equals("0") ){
				//如果没有加入黑名单，就加入黑名单
				updater.setUserBlacklist(userId, "1");
			}else{
				//反之，则从黑名单中移除
				updater.setUserBlacklist(userId, "0");
			}
			// The menu closes at once, while the overlay shown above stays until onBlacklistResult
			// hides it.
			menuPanel.setVisibility(View.GONE);
		}else if(v == menuButton || v == menuOptionButton){
			//打开动作菜单
			menuPanel.setVisibility(View.VISIBLE);
		}else if(v == actionButton){
			//解封
			setUserState();
		}else if(v == closeMenuButton){
			//收起动作菜单
			AnimationSet animSet = new AnimationSet(true);
			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
			// Slides the panel down by its own height over 500 ms. The panel is set GONE right
			// after the animation starts.
			translate.setDuration(500);
			animSet.addAnimation(translate);
			menuPanel.startAnimation(animSet);
			menuPanel.setVisibility(View.GONE);
		}else if(v == removeBlacklistButton){
			//从黑名单中移除
			loadingLayout.setVisibility(View.VISIBLE);
			BlacklistUpdater updater = new BlacklistUpdater(getApplicationContext(), requestQueue);
			updater.setListener(this);
			// Always asks for removal, whatever blacklistState holds. onBlacklistResult hides the
			// overlay.
			updater.setUserBlacklist(userId, "0");
		}else if(v == topicLayout){
			//查看所有主题
			Intent i = new Intent(this, AllTopic.class);
			i.putExtra("uid", userId);
			startActivity(i);
		}else if(v == replyLayout){
			//查看所有回复
			Intent i = new Intent(this, AllReply.class);
			i.putExtra("uid", userId);
			startActivity(i);
		}
	}

	private Button menuButton;
	Button menuOptionButton;
	Button blacklistButton;
	String userId;
	RequestQueue requestQueue;
	LinearLayout loadingLayout;
	
	ImageLoader imageLoader;
	private Button closeMenuButton;
	private Button actionButton;
	private Button followButton;
	private Button removeBlacklistButton;

	DisplayImageOptions displayOptions;
	private LinearLayout topicLayout;
	private LinearLayout replyLayout;
	
	/**
	 * Matched in onActivityResult. Only results returned under this code update relationStatus.
	 */
	int requestCode = 1111;
	private Button unfollowButton;
	private Button backButton;
	private Button messageButton;
	/**
	 * Follow flag from the server: "1" shows the unfollow button, anything else the follow button.
	 */
	private String followState = "0";
	/**
	 * Null until the user info arrives. updateButtons reads it, so it must only run after that.
	 */
	String relationStatus;
	
	
	@Override
	public final void onBlacklistResult(Boolean success, String IsZBM) {
		if(success){
			if( IsZBM.equals("0") ){
				
				Toast.makeText( getApplicationContext(), "从黑名单中移除成功", Toast.LENGTH_SHORT).show();
				blacklistState = "0";
				SharedPreferences settings = getSharedPreferences("user",Context.MODE_PRIVATE);
				String uid = settings.getString("id", "");
				//隐藏移除黑名单按钮
				removeBlacklistButton.setVisibility(View.GONE);
				// The follow buttons are restored only when a signed-in id is stored. On one's own
				// profile both stay hidden. followState comes from onResult(String, Boolean), "0" until then.
				if (!TextUtils.isEmpty(uid)){
					//如果是自己
					if(uid.equals(userId)){
						followButton.setVisibility(View.GONE);
						removeBlacklistButton.setVisibility(View.GONE);
					}else{
						//如果用户已经关注的话，
						if(followState.equals("1")){
							followButton.setVisibility(View.GONE);
							unfollowButton.setVisibility(View.VISIBLE);
						}else{
							followButton.setVisibility(View.VISIBLE);
							unfollowButton.setVisibility(View.GONE);
						}
					}
				}
			}else if( IsZBM.equals("1") ){
				
				Toast.makeText( getApplicationContext(), "加入黑名单成功", Toast.LENGTH_SHORT).show();
				// Only follow and remove-from-blacklist change here. The unfollow and message
				// buttons keep their current visibility.
				blacklistState = "1";
				followButton.setVisibility(View.GONE);
				removeBlacklistButton.setVisibility(View.VISIBLE);
			}
		}else{
			Toast.makeText( getApplicationContext(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
		}
		loadingLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Blacklist flag from the server, "1" for listed and "0" for not. onBlacklistResult flips it
	 * after a confirmed change.
	 */
	String blacklistState = "0";
	
	/**
	 * Handles the user info response, and only a "ret" of "1" (any case) updates the screen. A
	 * body that is not JSON shows a toast and returns before the overlay is hidden. A missing
	 * field throws out to the outer catch: views set before that point keep their new values, the
	 * rest stay as they were, and the overlay is hidden.
	 */
	@Override
	public final void onResult(String results, Boolean success) {
		if (success) {
			try {
				JSONObject object = null;
				try {
					object = new JSONObject(results);
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "解析失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (object.getString("ret").equalsIgnoreCase("1")) {
					
					
					String username = object.getString("username");
					String nickname = object.getString("nickname");
					String sex = object.getString("sex");
					String birthday = object.getString("birthday");
					String logo = object.getString("logo");
					String province = object.getString("province");
					String city = object.getString("city");
					String tag = object.getString("tag");
					String leave = object.getString("leave");
					String integral = object.getString("integral");
					String type = object.getString("type");
					// These three strings must be set before updateButtons below reads them.
					relationStatus = object.getString("status");
					followState = object.getString("attention");
					String forumCount = object.getString("forumCount");
					String attentionCount = object.getString("attentionCount");
					String attentionCount2 = object.getString("attentionCount2");
					String postsCount = object.getString("postsCount");
					String favoriteCount = object.getString("favoriteCount");
					
					blacklistState = object.getString("isBlacklist");
					postsCountView.setText(postsCount);
					forumCountView.setText(forumCount);
					attentionCountView.setText(attentionCount);
					fansCountView.setText(attentionCount2);
					favoriteCountView.setText(favoriteCount);
					
					//更新按钮状态
					updateButtons();
					
					//如果设置了头像地址，就显示用户头像
					if (!TextUtils.isEmpty(logo)) {
						displayOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.defaultavator)
						.showImageForEmptyUri(R.drawable.defaultavator)
						.showImageOnFail(R.drawable.defaultavator)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.displayer(new RoundedBitmapDisplayer(10))
						.build();
						
						imageLoader.displayImage(logo, avatarView, displayOptions, imageLoadingListener);	
						avatarView.setOnClickListener(new AvatarClickListener(this, logo));
					}
					
					SharedPreferences settings = getSharedPreferences("user",Context.MODE_PRIVATE);
					String uid = settings.getString("id", "");
					
					// The long-click listener goes only on someone else's profile, and only when a
					// signed-in id is stored.
					if (!TextUtils.isEmpty(uid)){
						//如果是自己，就不需要具备该功能
						if(!uid.equals(userId)){
							avatarView.setOnLongClickListener(new AvatarLongClickListener(this));
						}	
					}
						
					nicknameView.setText(nickname);
					tagView.setText(tag);
					leaveView.setText(leave);
					integralView.setText("("+ integral+")");
					
					// The fallback text appears only when province and city are both empty. If one
					// part is filled, it is shown on its own.
					if(!TextUtils.isEmpty(province+city)){
						locationView.setText(province+city);
					}else{
						locationView.setText("未知城市");
					}
					
					//解析最近的帖子
					JSONArray lastposts = object.getJSONArray("lastposts");
					//解析最新回帖
					JSONArray lastreply = object.getJSONArray("lastreply");
					
					//最近帖子
					ArrayList lastpostsList = new ArrayList();
					// Each post becomes a map with keys prefixed "lastposts_". A missing field in
					// any entry ends the whole parse before either handler gets a message.
					for(int i=0; i<lastposts.length(); i++ ){
						JSONObject lastpostsObject = lastposts.getJSONObject(i);
						String lastposts_id = lastpostsObject.getString("id");
						String lastposts_title = lastpostsObject.getString("title");
						String lastposts_addtime = lastpostsObject.getString("addtime");
						String lastposts_tag = lastpostsObject.getString("tag");
						String lastposts_num = lastpostsObject.getString("num");
						String lastposts_favorite = lastpostsObject.getString("favorite");
						String lastposts_isImg = lastpostsObject.getString("isImg");
						String lastposts_fid = lastpostsObject.getString("fid");
						String lastposts_fname = lastpostsObject.getString("fname");
						String lastposts_fimage = lastpostsObject.getString("fimage");
						
						//封装到map
						HashMap map = new HashMap();
						map.put("lastposts_id", lastposts_id);
						map.put("lastposts_title", lastposts_title);
						map.put("lastposts_addtime", lastposts_addtime);
						map.put("lastposts_tag", lastposts_tag);
						map.put("lastposts_num", lastposts_num);
						map.put("lastposts_fid", lastposts_fid);
						map.put("lastposts_fname", lastposts_fname);
						map.put("lastposts_fimage", lastposts_fimage);
						map.put("lastposts_favorite", lastposts_favorite);
						map.put("lastposts_isImg", lastposts_isImg);
						
						lastpostsList.add(map);
					}
					
					
					//最近回帖
					ArrayList lastreplyList = new ArrayList();
					// Replies follow the same pattern with keys prefixed "lastreply_".
					for(int i=0; i<lastreply.length(); i++ ){
						JSONObject lastreplyObject = lastreply.getJSONObject(i);
						String lastreply_id = lastreplyObject.getString("id");
						String lastreply_pid = lastreplyObject.getString("pid");
						String lastreply_addtime = lastreplyObject.getString("addtime");
						String lastreply_content = lastreplyObject.getString("content");
						String lastreply_fname = lastreplyObject.getString("fname");
						String lastreply_fid = lastreplyObject.getString("fid");
						String lastreply_no = lastreplyObject.getString("no");
						
						//封装到map
						HashMap map = new HashMap();
						map.put("lastreply_id", lastreply_id);
						map.put("lastreply_pid", lastreply_pid);
						map.put("lastreply_addtime", lastreply_addtime);
						map.put("lastreply_content", lastreply_content);
						map.put("lastreply_fname", lastreply_fname);
						map.put("lastreply_fid", lastreply_fid);
						map.put("lastreply_no", lastreply_no);
						
						lastreplyList.add(map);
					}
					
					//设置数据到view
					postsHandler.obtainMessage(0, lastpostsList).sendToTarget();
					replyHandler.obtainMessage(0, lastreplyList).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		loadingLayout.setVisibility(View.GONE);
	}
	
	
	List items = new ArrayList();
	
	ImageLoadingListener imageLoadingListener = new ImageFadeListener();
	
	// 根据用户的关注状态和黑名单状态，设置按钮的显示
		final void updateButtons(){
			
			// The signed-in id is re-read on each call, so the own-profile check follows the
			// current preferences.
			SharedPreferences settings = getSharedPreferences("user",Context.MODE_PRIVATE);
			String uid = settings.getString("id", "");
			
			// A relationStatus of "1" allows the normal actions. Any other value hides follow,
			// unfollow, remove-blacklist and message and shows actionButton. Its background is set
			// only for "-1" and "0", so other values keep the current background.
			if(relationStatus.equalsIgnoreCase("1")){
				actionButton.setVisibility(View.GONE);
				
				// A blacklisted profile shows remove-from-blacklist and hides follow and message.
				// unfollowButton is not touched in this branch.
				if( blacklistState.equals("1") ){
					//如果是黑名单用户
					followButton.setVisibility(View.GONE);
					removeBlacklistButton.setVisibility(View.VISIBLE);
					messageButton.setVisibility(View.GONE);
				}else{
					// With no stored signed-in id none of these buttons change, so they keep their
					// layout visibility.
					if (!TextUtils.isEmpty(uid)) {
						//如果是自己的页面
						if(uid.equals(userId)){
							followButton.setVisibility(View.GONE);
							removeBlacklistButton.setVisibility(View.GONE);
							messageButton.setVisibility(View.GONE);
						}else{
							messageButton.setVisibility(View.VISIBLE);
							//如果用户已经关注的话，
							if(followState.equals("1")){
								followButton.setVisibility(View.GONE);
								unfollowButton.setVisibility(View.VISIBLE);
							}else{
								followButton.setVisibility(View.VISIBLE);
								unfollowButton.setVisibility(View.GONE);
							}
						}
					}
				}

			}else{
				followButton.setVisibility(View.GONE);
				unfollowButton.setVisibility(View.GONE);
				removeBlacklistButton.setVisibility(View.GONE);
				messageButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				if(relationStatus.equalsIgnoreCase("-1")){
					actionButton.setBackgroundResource(R.drawable.qita);
				}else if(relationStatus.equalsIgnoreCase("0")){
					actionButton.setBackgroundResource(R.drawable.isfrineds);
				}
			}
		}
	
	private LastPostsHandler postsHandler;
	private LastReplyHandler replyHandler;
	
	private LinearLayout favoriteLayout;
	private LinearLayout fansLayout;
	private LinearLayout memberLayout;
	private LinearLayout sectionLayout;
	
	private BaiduTagReceiver tagReceiver;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs RESULT_OK and the matching code. data is then read for a "status" extra, which
		// replaces relationStatus before the buttons are recomputed.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == this.requestCode){
				//更新用户状态
				relationStatus = data.getStringExtra("status");
				
				//重置按钮
				updateButtons();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile);
		
		// One queue for this activity, shared by the info, blacklist and status requests.
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		
		// The handlers are created before the info request so that onResult can post to them.
		postsHandler = new LastPostsHandler(this);
		replyHandler = new LastReplyHandler(this);
		
		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		avatarLayout = (RelativeLayout) findViewById(R.id.avatarLayout);
		infoLayout = (LinearLayout) findViewById(R.id.userInfoLayout);
		statsLayout = (LinearLayout) findViewById(R.id.statsLayout);
		
		topicLayout = (LinearLayout) findViewById(R.id.topicLayout);
		topicLayout.setOnClickListener(this);
		
		replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
		replyLayout.setOnClickListener(this);
		
		backButton = (Button) findViewById(R.id.rightbutton);
		backButton.setOnClickListener(this);
		
		messageButton =  (Button) findViewById(R.id.sendButton);
		messageButton.setOnClickListener(this);
		
		menuPanel = (LinearLayout) findViewById(R.id.menuPanel);
		menuButton = (Button) findViewById(R.id.menuButton);
		menuButton.setOnClickListener(this);
		
		blacklistButton = (Button) findViewById(R.id.blacklistButton);
		blacklistButton.setOnClickListener(this);
		
		menuOptionButton = (Button) findViewById(2131296764);
		menuOptionButton.setOnClickListener(this);
		
		actionButton = (Button) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);
		closeMenuButton = (Button) findViewById(R.id.closeMenuButton);
		closeMenuButton.setOnClickListener(this);
		
		menuPanel.setOnTouchListener(new ConsumeTouchListener(this));
		
		favoriteLayout = (LinearLayout) findViewById(R.id.myFavoriteLayout);
		fansLayout = (LinearLayout) findViewById(R.id.fansLayout);
		memberLayout = (LinearLayout) findViewById(R.id.MemberLayout);
		sectionLayout = (LinearLayout) findViewById(R.id.mySectionLayout);
		
		favoriteLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		memberLayout.setOnClickListener(this);
		sectionLayout.setOnClickListener(this);
		
		
		avatarView = (ImageView) findViewById(R.id.avatarView);
		nicknameView = (TextView) findViewById(R.id.nickname);
		tagView = (TextView) findViewById(R.id.tag);
		leaveView = (TextView) findViewById(R.id.leave);
		integralView = (TextView) findViewById(R.id.integral);
		postsCountView = (TextView) findViewById(R.id.postsCount);
		favoriteTitleView = (TextView) findViewById(R.id.favoriteTitle);
		locationView = (TextView) findViewById(R.id.location);
		forumCountView = (TextView) findViewById(R.id.forumCount);
		attentionCountView = (TextView) findViewById(R.id.attentionCount);
		fansCountView = (TextView) findViewById(R.id.fansCount);
		favoriteCountView = (TextView) findViewById(R.id.favoriteCount);
		followButton = (Button) findViewById(R.id.followButton);
		followButton.setOnClickListener(this);
		unfollowButton = (Button) findViewById(R.id.unfollowButton);
		unfollowButton.setOnClickListener(this);
		removeBlacklistButton = (Button) findViewById(R.id.removeBlacklistButton);
		removeBlacklistButton.setOnClickListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		loadingLayout.setOnTouchListener(new ConsumeTouchListener(this));
		
		// Read before the request below. Clicks and the own-profile checks all use this value.
		userId = getIntent().getStringExtra("uid");
		
		loadingLayout.setVisibility(View.VISIBLE);
		
		// The response arrives in onResult(String, Boolean), which hides the overlay again.
		UserInfoRequest request = new UserInfoRequest(getApplicationContext(), requestQueue);
		request.setCallback(this);
		request.requestUserInfo(userId);
		
		//注册广播接收器
		IntentFilter filter = new IntentFilter("add_to_baidu_tag");
        filter.addAction("delete_from_baidu_tag");
        
        tagReceiver = new BaiduTagReceiver(this);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps don't reach it. Older versions use the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(tagReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tagReceiver, filter);
        }
	}
	

	
	
	
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView tagView;
	private TextView leaveView;
	private TextView integralView;
	
	private TextView postsCountView;
	private TextView favoriteTitleView;
	
	private TextView locationView;
	
	private TextView forumCountView;
	private TextView attentionCountView;
	private TextView fansCountView;
	private TextView favoriteCountView;
	
	
	LinearLayout menuPanel;

	RelativeLayout headerLayout;
	RelativeLayout avatarLayout;
	
	LinearLayout infoLayout;
	LinearLayout statsLayout;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// unregisterReceiver throws if the receiver is not registered. Any exception here is
		// dropped so that destruction goes on.
		try {
			unregisterReceiver(tagReceiver);
		} catch (Exception e) {
			
		}
	}




	/**
	 * Sends a status change for the profile user, signed with the stored server key. If the
	 * network check reports offline it shows a toast and returns. A SocketException from the check
	 * is only printed, and the request is still sent.
	 */
	public final void setUserState(){
		try {
			if (!CommonUtils.isNetworkAvailable(this)){
				Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
		// The overlay is shown before the request goes out, and nothing in this method hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String key = sp.getString("key_from_server", "");
		String timeStamp = sp.getString("timeStamp", "");
		SharedPreferences settings = getSharedPreferences("user",Context.MODE_PRIVATE);
		String uid = settings.getString("id", "");
			
		String url = "http://api.community.example/api/http/setUserState.aspx";
		// Parameters: the stored timestamp, the signed-in id as uid, the profile id as uuid, fixed
		// status and endTime of 1, and an empty txt.
		url += "?timestamp=" + timeStamp;
		url += "&uid=" + uid;
		url += "&uuid=" + userId;
		url += "&status=" + "1";
		url += "&endTime=" + "1";
		url += "&txt=" + "";
		
		//md5(uid+key+timeStamp)
		String string = uid + key + timeStamp;
		String md5 = Md5Util.md5(string).toUpperCase();
		url += "&sign=" + md5;
								
		StringRequest request = new StringRequest(url , new UnlockResponseHandler(this), new LoadErrorHandler(this) );
		requestQueue.add(request);
	}
	
	
	/**
	 * Follow-state callback. "1" shows unfollow and sets followState to "1", and "0" does the
	 * reverse. Other messages and failures change nothing and show no toast.
	 */
	@Override
	public final void onResult(Boolean success, String message) {
		if (success){
			if(message.equals("1")){
				unfollowButton.setVisibility(View.VISIBLE);
				followButton.setVisibility(View.GONE);
				followState = "1";
				Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
			}else if(message.equals("0")){
				unfollowButton.setVisibility(View.GONE);
				followButton.setVisibility(View.VISIBLE);
				followState = "0";
				Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The analytics pause here pairs with the resume call in onResume.
	 */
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

/*
 * Shows the user's profile, read from the private "user" preferences, and routes taps to password
 * change, profile settings, logout or back. onCreate binds the views and listeners, and
 * loadUserInfo fills them. loadUserInfo runs from onCreate and again on every onResume, so values
 * changed while another screen was in front appear on return.
 */
package com.example.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.wode.Change_password;
import com.community.wode.Settings_my_information;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UserInfo extends BaseActivity implements OnClickListener {
	private TextView nicknameView;
	private TextView tagView;
	private TextView locationView;
	private TextView genderView;
	private TextView birthdayView;
	private Button backButton;
	private Button logoutButton;
	private RelativeLayout changePasswordLayout;
	private Button settingsButton;
	
	/**
	 * Static, so the view from the most recently created UserInfo can be reached without an
	 * instance.
	 */
	public static ImageView avatarView;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Picks the action by comparing the clicked view with the stored fields, so only the four
	 * views registered in onCreate act here.
	 */
	@Override
	public void onClick(View v) {
		if (v == changePasswordLayout) {
			startActivity(new Intent(UserInfo.this, Change_password.class));
		} else if (v == settingsButton) {
			Intent intent = new Intent(UserInfo.this, Settings_my_information.class);
			startActivity(intent);
		} else if (v == logoutButton) {
			com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", this);
			// The QQ session is logged out only if it is still valid. The auto-login flag below is
			// cleared in either case.
			if (tencent.isSessionValid()) {
				tencent.logout();
			}
			
			SharedPreferences userInfoPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
			Editor editor = userInfoPreferences.edit();
			editor.putBoolean("isNeedAutoLogin", false);
			// commit writes synchronously, so the flag is saved before the broadcast and finish.
			editor.commit();
			
			// Any receiver registered for this action string gets the broadcast; this activity
			// then closes itself.
			sendBroadcast(new Intent("Back_To_Login_Activity"));
			
			UserInfo.this.finish();
		} else if (v == backButton) {
			UserInfo.this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(com.example.community.R.layout.activity_info);
		
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.example.community.R.drawable.ic_launcher)
				.showImageForEmptyUri(com.example.community.R.drawable.ic_launcher)
				.showImageOnFail(com.example.community.R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		
		logoutButton = (Button) findViewById(com.example.community.R.id.activity_info_logout);
		logoutButton.setOnClickListener(this);
		avatarView = (ImageView) findViewById(com.example.community.R.id.activity_info_avatar);
		nicknameView = (TextView) findViewById(com.example.community.R.id.activity_info_nickname);
		tagView = (TextView) findViewById(com.example.community.R.id.activity_info_username);
		locationView = (TextView) findViewById(com.example.community.R.id.activity_info_location);
		birthdayView = (TextView) findViewById(com.example.community.R.id.activity_info_birthday);
		genderView = (TextView) findViewById(com.example.community.R.id.activity_info_sex);
		changePasswordLayout = (RelativeLayout) this.findViewById(com.example.community.R.id.layout_change_password);
		changePasswordLayout.setOnClickListener(this);
		settingsButton = (Button) this.findViewById(com.example.community.R.id.activity_info_memo);
		settingsButton.setOnClickListener(this);
		backButton = (Button) findViewById(com.example.community.R.id.activity_info_back);
		backButton.setOnClickListener(this);
		
		loadUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display reads the preferences
		// twice.
		loadUserInfo();
		MobclickAgent.onResume(this);
	}
	
	private void loadUserInfo() {
		SharedPreferences userInfoPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Missing keys read as empty strings, so nickname and tag show blank.
		String nickname = userInfoPreferences.getString("nickname", "");
		String sex = userInfoPreferences.getString("sex", "");
		String birthday = userInfoPreferences.getString("birthday", "");
		String logo = userInfoPreferences.getString("logo", "");
		String city = userInfoPreferences.getString("city", "");
		String province = userInfoPreferences.getString("province", "");
		String tag = userInfoPreferences.getString("tag", "");
		
		nicknameView.setText(nickname);
		tagView.setText(tag);
		// Province and city are joined with no separator, and either one may be empty.
		locationView.setText(province + city);
		
		// Only "0" and "1" are mapped, to female and male; any other value leaves the gender text
		// as it was.
		if(sex.equals("0")) {
			genderView.setText("女");
		} else if(sex.equals("1")) {
			genderView.setText("男");
		}
		
		// An empty or non-numeric birthday makes parseLong throw; the empty catch then leaves the
		// birthday text unchanged.
		try {
			// birthday is stored in seconds
			long birthdayTime = Long.parseLong(birthday);
			// A stored value of 86400 becomes 86,400,000 ms, one day after the epoch, which is
			// then formatted in the device time zone.
			Date date = new Date(birthdayTime * 1000L);
			birthdayView.setText(new SimpleDateFormat("yyyy/MM/dd").format(date));
		} catch (Exception e) {
		}
		
		// When logo is empty, no image is requested and no avatar click listener is set.
		if (!TextUtils.isEmpty(logo)) {
			imageLoader.displayImage(logo, avatarView, displayOptions, imageLoadingListener);
			avatarView.setOnClickListener(new AvatarClickListener(this, logo));
		}
	}

	/**
	 * Field initializers run during construction, before onCreate, so this is set when
	 * loadUserInfo first uses it.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageFadeInListenerCopy();
}

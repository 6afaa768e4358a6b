/*
 * Menu screen that sends clicks on to other screens: settings, user info, search, blacklist, the
 * user's home page, created sections and the section application list. onCreate binds each view
 * and registers this activity as the one click handler, and onClick picks the target by comparing
 * the clicked view by identity. The home-page and created-sections targets get the saved user id
 * from the "user" preferences as the "uid" extra. The back key is not handled, and Umeng analytics
 * is told of pause and resume.
 */
package com.example.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.community.section.MyCreateSection;
import com.community.wode.ApplyList;
import com.community.wode.Setting;
import com.umeng.analytics.MobclickAgent;

/**
 * 活动——更多
 * 
 * */
public class More extends BaseActivity implements View.OnClickListener {

	private Button settingsButton;
	private Button userInfoButton;
	private EditText searchInput;
	private Button blackListButton;
	private Button homePageButton;
	private Button createSectionButton;
	private Button applyListButton;

	/**
	 * Stored into CrashHandler.className on create; since that field is static, it holds whichever
	 * screen set it last.
	 */
	private String TAG = "More";

	@Override
	public void onClick(View view) {
		if (view == settingsButton) {
			Intent intent = new Intent(this, Setting.class);
			startActivity(intent);
		} else if (view == userInfoButton) {
			Intent intent = new Intent(this, UserInfo.class);
			startActivity(intent);
		} else if (view == searchInput) {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		} else if (view == blackListButton) {
			Intent intent = new Intent(this, BlackList.class);
			startActivity(intent);
		} else if (view == homePageButton) {
			Intent intent = new Intent(this, GeRenZhuYe.class);
			SharedPreferences preferences = this.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// A missing id yields an empty string, which is still sent as the uid extra.
			String uidString = preferences.getString("id", "");
			intent.putExtra("uid", uidString);
			startActivity(intent);
		} else if (view == createSectionButton) {
			Intent intent = new Intent(this, MyCreateSection.class);
			SharedPreferences preferences = this.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			String uidString = preferences.getString("id", "");
			intent.putExtra("uid", uidString);
			startActivity(intent);
		} else if (view == applyListButton) {
			Intent intent = new Intent(this, ApplyList.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.className = TAG;
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.more);
		settingsButton = (Button) findViewById(R.id.more_settings_button);
		settingsButton.setOnClickListener(this);
		userInfoButton = (Button) findViewById(R.id.more_userinfo_button);
		userInfoButton.setOnClickListener(this);
		// 搜索框，假！
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setOnClickListener(this);
		// 黑名单
		blackListButton = (Button) findViewById(R.id.more_blacklist_button);
		blackListButton.setOnClickListener(this);
		// 个人主页
		homePageButton = (Button) findViewById(R.id.more_homepage_button);
		homePageButton.setOnClickListener(this);
		// 我创建的版块
		createSectionButton = (Button) findViewById(R.id.more_createsec_button);
		createSectionButton.setOnClickListener(this);
		// 版块申请
		applyListButton = (Button)findViewById(R.id.more_applysec_button);
		applyListButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skipping super means the default back handling, which would close this screen, never
		// starts from here; returning false reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 不执行父类的返回键处理
			return false;
		}
		// 其他按键交给父类处理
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

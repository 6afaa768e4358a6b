/*
 * Shows the app name and a version line built from the about_version format with
 * NetworkUtils.getVersionName. It closes on its back button and reports resume and pause to
 * MobclickAgent.
 */
package com.example.community;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于：显示应用名称和版本号
 */
public class About extends BaseActivity implements View.OnClickListener {
	private Button backButton;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android rejects it once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		backButton = (Button) findViewById(R.id.about_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, NetworkUtils.getVersionName(this)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

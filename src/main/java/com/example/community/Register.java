/*
 * First step of sign-up. It checks the email and password locally and then starts RegisterDetails
 * with them and the sns_type extra. onCreate registers a receiver for a close-activity broadcast,
 * and onDestroy unregisters it, so the two must stay paired. The keyboard is brought up by a timer
 * task 300 ms after the email field takes focus.
 */
package com.example.community;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.community.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class Register extends BaseActivity implements View.OnClickListener {
	private Button submitButton;
	private String tag = "Register";
	EditText emailEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;

	private Button backButton;
	private RegisterCloseReceiver closeReceiver;
	private LinearLayout loadingLayout;
	private String snsType;

	/**
	 * Toast texts for the lower and upper password length limits checked in onClick.
	 */
	private String passwordTooShortMsg = "密码太短了!";

	private String passwordTooLongMsg = "密码太长了!";

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Checks run in order and only the first failure is shown. A password is accepted at 6 to
		// 32 characters inclusive, so "12345" fails as too short and a 33-character one as too
		// long.
		if (v == submitButton) {
			String email = emailEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String confirmPassword = confirmPasswordEdit.getText().toString();
			String toastString;
			if (email.length() <= 0) {
				toastString = "用户名不能为空";
				Toast.makeText(Register.this, toastString, Toast.LENGTH_SHORT).show();
			} else if (!NetworkUtils.isValidEmail(email)) {
				toastString = "用户应当是有效邮箱哦";
				Toast.makeText(Register.this, toastString, Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6) {
				toastString = passwordTooShortMsg;
				Toast.makeText(Register.this, toastString, Toast.LENGTH_SHORT).show();
			} else if (password.length() > 32) {
				toastString = passwordTooLongMsg;
				Toast.makeText(Register.this, toastString, Toast.LENGTH_SHORT).show();
			} else if (!confirmPassword.equals(password)) {
				toastString = "两次输入的密码不一样!";
				Toast.makeText(Register.this, toastString, Toast.LENGTH_SHORT).show();
			} else {
				
				// This screen is not finished, so it stays beneath RegisterDetails.
				Intent details = new Intent(this, RegisterDetails.class);
				details.putExtra("email", email);
				details.putExtra("password", password);
				details.putExtra("sns_type", snsType);
				startActivity(details);
			}
		} else if (v == backButton) {
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.TAG = tag;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_activity);
		Intent getIntent = getIntent();
		// Null when the extra is absent. It is passed on unchanged.
		snsType = getIntent.getStringExtra("sns_type");
		loadingLayout = (LinearLayout) findViewById(R.id.loading_wait);
		TextView infoTv = (TextView) loadingLayout
				.findViewById(R.id.loading_info);
		infoTv.setText("注册中...");
		loadingLayout.setOnTouchListener(new RegisterTouchListener(Register.this));
		backButton = (Button) findViewById(R.id.register_button_back);
		emailEdit = (EditText) findViewById(R.id.register_edit_email);
		passwordEdit = (EditText) findViewById(R.id.register_edit_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.register_edit_password_confirm);
		submitButton = (Button) findViewById(R.id.register_button_submit);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The receiver lives from here until onDestroy. Removing either side breaks the pairing.
		IntentFilter closeFilter = new IntentFilter(
				"example_acmeclose_activity_action");
		closeReceiver = new RegisterCloseReceiver(this);
		registerReceiver(closeReceiver, closeFilter);
		
		emailEdit.requestFocus();
		Timer timer = new Timer();
		// Timer runs the task on a background thread after 300 ms.
		timer.schedule(new ShowKeyboardTask(this), 300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restores the shared static tag, since other screens assign AppConfig.TAG as well.
		AppConfig.TAG = tag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

}

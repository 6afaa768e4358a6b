/*
 * Login screen that checks the typed credentials, fetches the device location and sends a login
 * request, with QQ and Weibo sign-in as alternatives. A login click shows the loading overlay and
 * starts a location client with LocationReceiver2. checkAndLogin validates the input and asks
 * ServerKeyRequest, with this activity as its listener. onTaskStart sends LoginRequest with the
 * credentials and the city, province and coordinate fields, and onToggle or onCompleteWith opens
 * Home_page on success or hides the overlay on failure. The social paths reach onShareResult,
 * which starts a location client with LoginLocationListener; loadingLayout, requestQueue and
 * locationClient are shared throughout.
 */
package com.example.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.community.api.ServerKeyRequest;
import com.community.api.LoginRequest;
import com.community.callback.CompletionCallback;
import com.community.callback.DismissCallback;
import com.community.callback.SimpleCallback;
import com.community.callback.ToggleCallback;
import com.community.share.QqShare;
import com.community.share.ShareListener;
import com.community.share.WeiboShare;
import com.community.util.SharePlatform;
import com.raldador.community.Home_page;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Login extends Activity implements View.OnClickListener, SimpleCallback,
		ToggleCallback, CompletionCallback, DismissCallback, ShareListener {

	private Button loginButton;
	private ImageView forgetPasswordView;
	private Button registerButton;
	private Button cancelButton;
	TextView usernameInput;
	TextView passwordInput;
	/**
	 * Overlay shown while work runs: made visible on a login click, in checkAndLogin and by
	 * onDismiss, and hidden by onFinish and on failed results.
	 */
	LinearLayout loadingLayout;
	/**
	 * One Volley queue made in onCreate and shared by the key, login, QQ and Weibo requests.
	 */
	RequestQueue requestQueue;
	private ImageView qqLoginView;
	private ImageView weiboLoginView;

	/**
	 * Null until a login click or a successful share result, and each of those replaces it with a
	 * new client; configureLocation works on whichever client is current.
	 */
	LocationClient locationClient = null;
	/**
	 * Used only on the password path; the QQ and Weibo paths register LoginLocationListener
	 * instead.
	 */
	private LocationReceiver2 locationListener = new LocationReceiver2(this);

	// 接收关闭当前Activity的广播
	public class closeActivity extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in onCreate already limits deliveries to this action; the
			// check repeats it before finishing the activity.
			if (intent.getAction().equals(
					"example_acmeclose_activity_action")) {
				Login.this.finish();
			}
		}
	}

	// 关闭当前Activity的广播接收者
	private closeActivity closeReceiver;
	private String defaultText = "";

	/**
	 * These are empty by default. onTaskStart sends them with the typed username and password.
	 */
	String city = "";
	String province = "";
	String longitude = "";
	String latitude = "";
	BDLocation location;

	// 校验输入的用户名和密码，通过后发起请求
	static void checkAndLogin(Login login) {
		// Each failed check shows its own string resource, then calls onFinish to hide the overlay
		// so the user can retry; a request is sent only when all checks pass.
		String userName = login.usernameInput.getText().toString();
		String password = login.passwordInput.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(login, login.getResources().getString(2131165234),
					Toast.LENGTH_SHORT).show();
			login.onFinish();
		} else if (!InputChecker.isValidUserName(userName)) {
			Toast.makeText(login, login.getResources().getString(2131165235),
					Toast.LENGTH_SHORT).show();
			login.onFinish();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(login, login.getResources().getString(2131165236),
					Toast.LENGTH_SHORT).show();
			login.onFinish();
		} else {
			login.loadingLayout.setVisibility(View.VISIBLE);
			// The password is not passed here; onTaskStart reads both fields again when it builds
			// the login request.
			ServerKeyRequest request = new ServerKeyRequest(
					login.getApplicationContext(), login.requestQueue);
			request.setListener(login);
			request.requestServerKey();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			// The overlay is shown before any input check, and the location is fetched first on
			// the application context.
			loadingLayout.setVisibility(View.VISIBLE);
			Context context = this.getApplicationContext();
			locationClient = new LocationClient(context);
			locationClient.registerLocationListener(locationListener);
			configureLocation();
			locationClient.start();

		} else if (view == forgetPasswordView) {
			Intent intent = new Intent(this, ForgetPassword.class);
			startActivity(intent);
		} else if (view == registerButton) {
			Intent intent = new Intent(this, RegisterDetails.class);
			// sns_type is "0" here, whereas the QQ and Weibo paths pass "1" and "2" to
			// LoginLocationListener.
			intent.putExtra("sns_type", "0");
			startActivity(intent);
		} else if (view == cancelButton) {
			finish();
		} else if (view == weiboLoginView) {
			// Both social logins use the shared queue and overlay, and register this activity as
			// share listener (onShareResult) and as login callback.
			WeiboShare share = new WeiboShare(this, this, requestQueue,
					loadingLayout);
			share.setShareListener(this);
			share.setLoginCallback(this);
			share.share();
		} else if (view == qqLoginView) {
			QqShare share = new QqShare(this, requestQueue, loadingLayout);
			share.setShareListener(this);
			share.setLoginCallback(this);
			share.share();
		}
	}

	/**
	 * Sets options on the locationClient field, so callers must assign the new client first:
	 * battery-saving mode, GCJ-02 coordinates, a scan span of 1000 and address details.
	 */
	private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		// 设置返回的定位结果坐标系
		int span = 1000;
		option.setScanSpan(span);
		// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);
		// 设置需要地址信息
		locationClient.setLocOption(option);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.loginpage);
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		qqLoginView = (ImageView) findViewById(R.id.qq_login);
		weiboLoginView = (ImageView) findViewById(R.id.weibo_login);
		qqLoginView.setOnClickListener(this);
		weiboLoginView.setOnClickListener(this);

		usernameInput = (EditText) findViewById(R.id.username_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		forgetPasswordView = (ImageView) findViewById(R.id.forget_password);
		forgetPasswordView.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.to_login_button);
		registerButton.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.progressBar1);
		loadingLayout.setOnTouchListener(new LoginTouchListener(this));

		SharedPreferences preferences = this.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Both default to an empty string, so with nothing saved the fields start blank.
		String uidString = preferences.getString("username", "");
		String upwString = preferences.getString("password", "");

		usernameInput.setText(uidString);
		passwordInput.setText(upwString);

		// 关闭当前Activity
		IntentFilter closeFilter = new IntentFilter(
				"example_acmeclose_activity_action");
		closeReceiver = new closeActivity();
		// Paired with unregisterReceiver in onDestroy; a receiver left registered after the
		// activity is destroyed would leak it.
		registerReceiver(closeReceiver, closeFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering, such as for a receiver that is not registered, is
			// swallowed so destroy continues.
			unregisterReceiver(closeReceiver);
		} catch (Exception ex) {

		}
	}

	@Override
	public final void onTaskStart() {
		// Reads the fields at call time rather than reusing the values checkAndLogin checked.
		String userName = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		LoginRequest request = new LoginRequest(getApplicationContext(),
				requestQueue);
		request.setListener(this);
		request.login(userName, password, city, province,
				longitude, latitude);
	}

	@Override
	public final void onToggle(Boolean success) {
		// Success opens Home_page and finishes this screen, so back does not return here; failure
		// shows a toast and hides the overlay so the user can try again.
		if (success) {
			Intent intent = new Intent(this, Home_page.class);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT)
					.show();
			loadingLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onShareResult(Boolean result, SharePlatform platform,
			String name, String uid, String gender, String avatar) {
		// A false result, or any platform other than these two, does nothing, and the overlay is
		// left as it is. Each branch starts a fresh client whose listener carries the platform
		// code ("1" or "2") and the returned uid, name, gender and avatar.
		if (result) {
			if (platform == SharePlatform.qq) {
				locationClient = new LocationClient(this);
				LoginLocationListener sharePlatformListener = new LoginLocationListener(
						this, "1", uid, name, gender, avatar);
				locationClient.registerLocationListener(sharePlatformListener);
				configureLocation();
				locationClient.start();
			} else if (platform == SharePlatform.weibo) {
				locationClient = new LocationClient(this);
				LoginLocationListener sharePlatformListener = new LoginLocationListener(
						this, "2", uid, name, gender, avatar);
				locationClient.registerLocationListener(sharePlatformListener);
				configureLocation();
				locationClient.start();
			}
		}

	}

	@Override
	public final void onFinish() {
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onCompleteWith(Boolean success) {

		// Same outcome as onToggle, except the Home_page intent adds FLAG_ACTIVITY_NEW_TASK.
		if (success) {
			Intent intent = new Intent(this, Home_page.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT)
					.show();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDismiss() {
		// Opposite of onFinish: shows the overlay again.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics is told of pause and resume in step with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

/*
 * Collects a new account's username, password, nickname, birthday and gender, checks them when the
 * register button is tapped, and sends a registration request through a Volley queue. A location
 * client started in onCreate runs alongside the form. The city, province, latitude and longitude
 * fields are URL-encoded into the request and stay empty strings until something assigns them.
 * After the checks pass, a background LocationFetchTask2 thread is started, and onTaskStart, the
 * SimpleCallback entry point, builds the signed URL and queues a RegisterRequest.
 * handleRegisterResponse saves the returned profile for auto login and opens the home page.
 */
package com.example.community;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.community.callback.SimpleCallback;
import com.community.config.AppConfig;
import com.raldador.community.Home_page;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Acts as its own click listener for the register, gender and close controls, and as the
 * SimpleCallback whose onTaskStart and onFinish drive the network request.
 */
@SuppressWarnings("deprecation")
public class RegisterDetails extends BaseActivity implements
		OnClickListener, SimpleCallback {
	
	/**
	 * Year used to seed the date picker. onCreate sets it, along with month and day, to today's
	 * date, and updateBirthday reads all three back after a pick.
	 */
	int year;

	/**
	 * the month of the datepicker which is 0 based
	 */
	int month;

	/**
	 * the day of the datepicker
	 */
	int day; 

	private Button registerButton;

	EditText usernameEdit;

	EditText passwordEdit;
	
	private EditText nicknameEdit;

	private EditText confirmPasswordEdit;

	private ImageView maleIcon;

	private ImageView femaleIcon;

	LinearLayout progressLayout;
	
	RequestQueue requestQueue;
	
	private final int unusedFlag = 0;

	/**
	 * Birthday in seconds since the epoch. A value of 0 means no date has been chosen yet, which
	 * onClick rejects before any request is made.
	 */
	long birthdayTimestamp = 0;

	/**
	 * Starts at 1 for male. The female icon sets it to 0 and the male icon sets it back to 1; it
	 * is sent unencoded as the sex query parameter.
	 */
	private int sex = 1;

	EditText birthdayEdit;

	private Button closeButton;
	
	private String shortPasswordMsg="密码太短了!";
	private String longPasswordMsg="密码太长了!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.currentActivityName=this.getLocalClassName();
		// Must run before setContentView, because Android throws if window features are requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 

		this.requestQueue = Volley
				.newRequestQueue(getApplicationContext());
		
		setContentView(R.layout.register);
		
		Intent intent = getIntent();
		// Replaces the "0" default from the field initializer; getStringExtra returns null when
		// the intent carries no sns_type extra.
		snsType = intent.getStringExtra("sns_type");


		// The date picker opens on today until the user picks another date.
		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		registerButton = (Button) findViewById(R.id.register_btn_ok_register);
		registerButton.setOnClickListener(this);

		birthdayEdit = (EditText) findViewById(R.id.register_birthday_edittext);
		birthdayEdit.setOnTouchListener(new DatePickerTouchListener(this));

		usernameEdit = (EditText) findViewById(R.id.register_username_edittext);

		passwordEdit = (EditText) findViewById(R.id.register_password_edit);

		confirmPasswordEdit = (EditText) findViewById(R.id.register_password_re_edit);

		maleIcon = (ImageView) findViewById(R.id.register_male_icon);
		femaleIcon = (ImageView) findViewById(R.id.register_female_icon);

		maleIcon.setOnClickListener(this);
		femaleIcon.setOnClickListener(this);

		progressLayout = (LinearLayout) findViewById(R.id.register_progress);

		nicknameEdit = (EditText) findViewById(R.id.register_nickname_edittext);
		
		closeButton = (Button) findViewById(R.id.register_close);
		closeButton.setOnClickListener(this);
		
		Context mContext = getApplicationContext();
		
		//启动定位
		locationClient = new LocationClient(mContext);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// Uses battery-saving mode with gcj02 coordinates, a 1000 ms scan interval and address
		// lookup, so the listener can receive province and city text as well as coordinates.
		option.setLocationMode(LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}
	
	
	BDLocation location;
	public LocationClient locationClient = null;
	public RegisterLocationListener locationListener=new RegisterLocationListener(
			this);
	private String unusedText="";

	/**
	 * Shows the chosen date in the birthday field and stores it as seconds
	 * since the epoch at midnight of that day.
	 */
	static void updateBirthday(RegisterDetails details) {
		// The month is stored 0-based, so 1 is added for display. For example, year 1990, month 4
		// and day 7 show as "1990-5-7".
		details.birthdayEdit.setText(new StringBuilder().append(details.year).append("-")
				.append(details.month + 1).append("-").append(details.day));
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, details.year);
		calendar.set(Calendar.MONTH, details.month);
		calendar.set(Calendar.DAY_OF_MONTH, details.day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// The milliseconds field is never reset and keeps the current time's value, but dividing
		// by 1000 drops it. The result is local midnight of the chosen day, in seconds.
		details.birthdayTimestamp = calendar.getTime().getTime() / 1000L;
	}

	/**
	 * Handles the server's answer to the registration request: on success the
	 * user data is saved for auto login and the home page is opened.
	 */
	static void handleRegisterResponse(RegisterDetails details, String response) {
		try {
			JSONObject result;
			try {
				// Any body that is not valid JSON is reported with the no-network message, and
				// nothing is saved.
				result = new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(details.getApplicationContext(),
						details.getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
				return;
			}
			String ret = result.getString("ret");
			String msg = result.getString("msg");
			// The string comparison "1" means success; for any other code, the server's msg text
			// is shown as a toast.
			if (ret.equalsIgnoreCase("1")) {
				SharedPreferences.Editor editor = details.getSharedPreferences("user",
						Context.MODE_PRIVATE).edit();
				editor.putBoolean("isNeedAutoLogin", true);
				editor.putString("sns_type", "1");
				editor.putString("username", details.usernameEdit.getText().toString());
				editor.putString("password", details.passwordEdit.getText().toString());
				// Every field is read before commit, so a missing key throws JSONException first.
				// In that case nothing is persisted, and the outer catch shows the exception
				// message instead.
				String id = result.getString("id");
				String userSex = result.getString("sex");
				String birthday = result.getString("birthday");
				String nickname = result.getString("nickname");
				String logo = result.getString("logo");
				String userCity = result.getString("city");
				String userProvince = result.getString("province");
				String tag = result.getString("tag");
				String loginTime = result.getString("logintime");
				String leave = result.getString("leave");
				String integral = result.getString("integral");
				String type = result.getString("type");
				editor.putString("sex", userSex);
				editor.putString("birthday", birthday);
				editor.putString("nickname", nickname);
				editor.putString("logo", logo);
				editor.putString("city", userCity);
				editor.putString("province", userProvince);
				editor.putString("tag", tag);
				editor.putString("logintime", loginTime);
				editor.putString("leave", leave);
				editor.putString("integral", integral);
				editor.putString("type", type);
				editor.putString("id", id);
				editor.commit();
				// The home page is started before the broadcast is sent and the activity finishes.
				details.startActivity(new Intent(details, Home_page.class));
				details.sendBroadcast(new Intent("example_acmeclose_activity_action"));
				details.finish();
			} else {
				Toast.makeText(details.getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Shows the exception message if there is one, and otherwise falls back to a fixed
			// failure toast.
			e.printStackTrace();
			if (e.getMessage() != null && e.getMessage().toString() != null) {
				Toast.makeText(details.getApplicationContext(),
						e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(details.getApplicationContext(), "请求失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onTaskStart() {
		Context mContext =getApplicationContext();
		String mUserName = usernameEdit.getText().toString();
		String mPassword = passwordEdit.getText().toString();
		String snsType2=snsType;
		try {
			// With no network, the method returns before building a URL, so no request is queued.
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext,
						RegisterDetails.this.getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e) {
			// A SocketException from the check is only logged, and the request is still built and
			// sent.
			e.printStackTrace();
		}

		SharedPreferences about_auth = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		// The key and timestamp come from default shared preferences and default to empty strings.
		// The same timestamp is sent in the URL and mixed into the signature.
		String server_auth_key = about_auth.getString("key_from_server", "");
		String server_time_stamp = about_auth.getString("timeStamp", "");
		String mUnicastUserId = about_auth.getString("UnicastUserId", "");
		String mUnicastChannelId = about_auth
				.getString("UnicastChannelId", "");
		
		// Each value passes through the one-argument URLEncoder.encode, which uses the platform
		// default charset. sex, the unicast ids, timestamp, birthday and snsType are appended
		// without encoding. The sign is the MD5 of username, password, key and timestamp, in upper
		// case.
		String url = "http://api.community.example/api/http/reg.aspx?username=" + URLEncoder.encode(mUserName) + "&nickname="
				+ URLEncoder.encode(nicknameEdit.getText().toString()) + "&version="
				+ URLEncoder.encode(NetworkUtils.getVersion(getApplicationContext())+"")
				+ "&vendor=" + URLEncoder.encode(Build.MODEL)
				+ "&os=0&osver="
				+ URLEncoder.encode(android.os.Build.VERSION.RELEASE)
				+ "&device="
				+ URLEncoder.encode(NetworkUtils.getDeviceId(getApplicationContext()))
				+ "&market=defaultmarket&province=" + URLEncoder.encode(province)
				+ "&city=" + URLEncoder.encode(city) + "&j="
				+ URLEncoder.encode(latitude) + "&w="
				+ URLEncoder.encode(longitude) + "&pushToken="+ URLEncoder.encode("")
				+ "&sex=" + sex + "&UnicastUserId="
				+ mUnicastUserId + "&UnicastChannelId="
				+ mUnicastChannelId + "&MulticastTag=" + "&timestamp="
				+ server_time_stamp + "&birthday="
				+ birthdayTimestamp + "&SNS_id=" + "&SNS_type=" + snsType2
				+ "&loginip=" + "&sign="
				+ Md5Util.md5(mUserName + mPassword + server_auth_key + server_time_stamp)
						.toUpperCase();

		// The password is not part of the URL; it is passed to RegisterRequest separately. Success
		// goes to RegisterResponseListener and failure goes to RegisterErrorListener.
		RegisterRequest registerRequest = new RegisterRequest(this,
				url, mPassword, new RegisterResponseListener(this),
				new RegisterErrorListener(this));
		requestQueue.add(registerRequest);
	}

	@Override
	public final void onFinish() {
		// Hides the progress layout that onClick shows once all checks have passed.
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			String username = usernameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String password1 = confirmPasswordEdit.getText().toString();

				// Checks run in order and only the first failure shows a toast. Passwords must be
				// 6 to 32 characters inclusive, so 5 is rejected and 32 is accepted.
				if (username.length() <= 0) {
					Toast.makeText(this, "用户名不能为空",
							Toast.LENGTH_SHORT).show();
				}
				
				else if (!NetworkUtils.isValidEmail(username)) {
					Toast.makeText(this,
							"用户应当是有效邮箱哦", Toast.LENGTH_SHORT).show();
					
				} 
				else if (password.length() < 6) {

					Toast.makeText(this, shortPasswordMsg,
							Toast.LENGTH_SHORT).show();
				} else if (password.length() > 32) {
					Toast.makeText(this, longPasswordMsg,
							Toast.LENGTH_SHORT).show();
				} else if (!password1.equals(password)) {

					Toast.makeText(this, "两次输入的密码不一样!",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(((EditText) findViewById(R.id.register_nickname_edittext))
					.getEditableText().toString())) {
					if (progressLayout != null)
						progressLayout.setVisibility(View.GONE);

					Toast.makeText(this,
							getResources().getString(R.string.enter_nickname),
							Toast.LENGTH_SHORT).show();
				} else if (birthdayTimestamp == 0) {
					if (progressLayout != null)
						progressLayout.setVisibility(View.GONE);

					Toast.makeText(this, getResources().getString(R.string.register_choose_birthday), Toast.LENGTH_SHORT)
							.show();
				} else if (sex == -1) {
					if (progressLayout != null)
						progressLayout.setVisibility(View.GONE);
					Toast.makeText(this, getResources().getString(R.string.choose_), Toast.LENGTH_LONG)
							.show();
				}else{
				// The spinner is shown only after every check passes, and the request work happens
				// off the UI thread in LocationFetchTask2.
				progressLayout.setVisibility(View.VISIBLE);
				Thread fetchLocationThread = new Thread(new LocationFetchTask2(
						RegisterDetails.this));
				fetchLocationThread.start();
			}
		}else if (v == maleIcon) {
			maleIcon.setImageResource(R.drawable.male_icon_selected);
			femaleIcon.setImageResource(R.drawable.gender_btn_female_n);

			// Each icon swaps both images so that only one gender appears selected at a time.
			sex = 1;
		} else if (v == femaleIcon) {
			maleIcon.setImageResource(R.drawable.male_icon_normal);
			femaleIcon.setImageResource(R.drawable.female_icon_selected);

			sex = 0;
		} else if (v == closeButton) {
			RegisterDetails.this.finish();
		} 
		
	}

	private OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only dialog id 0 creates a date picker, seeded with the stored year, 0-based month and
		// day. Any other id returns null.
		case 0:
			dialog = new DatePickerDialog(this, dateSetListener, year, month,
					day);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Location strings sent with the request; each stays empty if no fix was ever assigned.
	 */
	String city="";
	String province = "";
	String latitude = "";
	String longitude = "";

	private String snsType="0";

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent needs matching onPause and onResume calls to time each session of
		// this screen.
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

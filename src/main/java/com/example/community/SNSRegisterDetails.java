/*
 * Collects a nickname, gender and birthday to finish signing up a user who arrived from a social
 * platform, then registers them with the server and opens the home page. onCreate reads the
 * platform type, id, avatar, name and gender from the Intent, prefills the form and starts the
 * location client. A submit click validates the form and starts a LocationTask on a new thread.
 * onTaskStart builds a signed GET request from the form fields and stored preferences and queues
 * it on Volley. handleRegisterResult parses the reply, saves the profile to the "user" preferences
 * and switches to Home_page, while onFinish hides the loading layout.
 */
package com.example.community;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * SNS注册详细信息
 */
public class SNSRegisterDetails extends BaseActivity implements View.OnClickListener,SimpleCallback {
	
	/**
	 * 生成日期监听器
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener2(this);
	/**
	 * 日期选择控件初始值
	 */
	int birthYear,birthMonth,birthDay;
	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 提交按钮
	 */
	private Button submitButton;
	/**
	 * 加载中布局
	 */
	LinearLayout loadingLayout;
	/**
	 * 日期文本框
	 */
	EditText birthdayInput = null;
	/**
	 * 昵称输入框
	 */
	private EditText nicknameInput;
	/**
	 * 选择的出生日期（秒）
	 */
	long birthTimestamp = 0;
	/**
	 * 请求队列
	 */
	RequestQueue requestQueue;
	/**
	 * 平台名称
	 */
	String snsType;
	/**
	 * 唯一识别码
	 */
	String snsId;
	/**
	 * 头像图片地址
	 */
	private String snsPic;
	/**
	 * 头像
	 */
	private ImageView avatarView;
	/**
	 * 图片加载选项
	 */
	DisplayImageOptions imageOptions;
	/**
	 * 性别（0女，1男）
	 */
	private int gender = 1;
	/**
	 * 日期对话框编号
	 */
	private final int dateDialogId = 0;
	/**
	 * 男性、女性图标
	 */
	private ImageView maleIcon, femaleIcon;
	/**
	 * 定位对象
	 */
	public LocationClient locationClient = null;
	/**
	 * 定位回调
	 */
	public LocationReceiver locationListener = new LocationReceiver(this);
	/**
	 * 图片加载监听器
	 */
	private ImageLoadingListener imageLoadListener = new ImageFadeInListenerCopy();
	BDLocation location;
	private String snsName,snsGender;
	/**
	 * Longitude and latitude start as empty strings, and onTaskStart sends them as the j and w
	 * parameters exactly as they stand when the request is built.
	 */
	String longitude = "";
	String latitude = "";
	private String extraInfo = "";
	/**
	 * City and province are sent as they stand too; onTaskStart copies them into locals of the
	 * same name before encoding them.
	 */
	String city = "";
	String province = "";

	/**
	 * 将选择的日期显示到文本框，并记录当天零点的时间戳（秒）
	 */
	void updateBirthday() {
		// birthMonth is zero-based like Calendar.MONTH, so one is added for display: year 1990,
		// month 4 and day 9 show as 1990-5-9.
		birthdayInput.setText(new StringBuilder().append(birthYear).append("-")
				.append(birthMonth + 1).append("-").append(birthDay));
		// The calendar starts from the current moment and only the date, hour, minute and second
		// are overwritten. Milliseconds keep their current value, but the division by 1000 drops
		// them, so the result is local midnight in whole seconds.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, birthYear);
		calendar.set(Calendar.MONTH, birthMonth);
		calendar.set(Calendar.DAY_OF_MONTH, birthDay);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// onClick treats 0 as no date chosen, so this must run before a submit can pass the
		// birthday check.
		birthTimestamp = calendar.getTime().getTime() / 1000;
	}

	/**
	 * 解析注册结果，成功时保存用户信息并进入首页
	 */
	void handleRegisterResult(String response) {
		// A body that is not JSON shows a parse error and returns. Any other failure, including a
		// missing key that makes getString throw, falls to the outer catch, which shows the
		// exception message or a generic failure text.
		try {
			JSONObject object;
			try {
				object = new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), getString(R.string.json_parse_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			String ret = object.getString("ret");
			String msg = object.getString("msg");
			// Only a ret of "1" (case ignored) counts as success; any other value shows the
			// server's msg.
			if (ret.equalsIgnoreCase("1")) {
				// Nothing is committed until every key has been read, so if one key is missing the
				// exception skips commit and no partial profile is saved.
				SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
				// The platform type and id are stored beside the auto-login flag. The server's id
				// saved below under "id" is the value the search pages read back as the user id.
				editor.putBoolean("isNeedAutoLogin", true);
				editor.putString("sns_type", snsType);
				editor.putString("SNS_id", snsId);
				String id = object.getString("id");
				String sex = object.getString("sex");
				String birthday = object.getString("birthday");
				String nickname = object.getString("nickname");
				String logo = object.getString("logo");
				String userCity = object.getString("city");
				String userProvince = object.getString("province");
				String tag = object.getString("tag");
				String logintime = object.getString("logintime");
				String leave = object.getString("leave");
				String integral = object.getString("integral");
				String type = object.getString("type");
				editor.putString("sex", sex);
				editor.putString("birthday", birthday);
				editor.putString("nickname", nickname);
				editor.putString("logo", logo);
				editor.putString("city", userCity);
				editor.putString("province", userProvince);
				editor.putString("tag", tag);
				editor.putString("logintime", logintime);
				editor.putString("leave", leave);
				editor.putString("integral", integral);
				editor.putString("type", type);
				editor.putString("id", id);
				// commit writes synchronously, so the profile is stored before Home_page starts.
				editor.commit();
				startActivity(new Intent(this, Home_page.class));
				// A broadcast with a fixed action is sent before this activity finishes itself.
				sendBroadcast(new Intent("example_acmeclose_activity_action"));
				finish();
			} else {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() != null && e.getMessage().toString() != null) {
				Toast.makeText(getApplicationContext(), e.getMessage().toString(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.request_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

    /**
     * 提交SNS注册请求
     */
    @Override
    public void onTaskStart() {
    	// Reads the form and location fields directly, so it expects onCreate to have bound the
    	// views and the submit checks in onClick to have passed.
    	Context context = getApplicationContext();
    	String hz = this.snsType;
		try {
			// With no network the method stops after a toast. A SocketException from the check is
			// only logged, and the request still goes ahead.
			if (!CommonUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, getString(R.string.networkfail), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The server key and timestamp from the default preferences are used twice: in the query
		// and inside the signature.
		String privateKey = "";
		privateKey = shp.getString("key_from_server", "");
		String timestamp = "";
		timestamp = shp.getString("timeStamp", "");
		// The push user and channel ids are forwarded as UnicastUserId and UnicastChannelId.
		String userid = shp.getString("UnicastUserId", "");
		String chlid = shp.getString("UnicastChannelId", "");
		String userName = "";
		String psw = "";
		String nickname = nicknameInput.getText().toString();// 必填
		String version = CommonUtils.getVersion(getApplicationContext())
				+ "";
		String vendor = Build.MODEL;
		String os = "0";
		String osver = Build.VERSION.RELEASE;
		String device = CommonUtils
				.getDeviceId(getApplicationContext());
		String market = "sampleuser";
		String province = this.province;
		String city = this.city;
		String j = longitude;
		String w = latitude;
		String pushToken = "";
		// gender is 1 for male and 0 for female. birthday is the midnight seconds value set by
		// updateBirthday.
		String sex = gender + "";// 必填（0女，1男）
		String MulticastTag = "";
		String logo = snsPic;
		String birthday = birthTimestamp + "";// 必填
		String SNS_id = snsId;
		String SNS_type = hz;
		String loginip = "";// 用户SNS注册IP地址，目前留空
		String sign;
		// The signature is the uppercase MD5 hex of snsId, the server key and the timestamp joined
		// in that order. For snsId "a", key "k" and timestamp "t", the hashed input is "akt". The
		// same timestamp is also sent as the timestamp parameter.
		privateKey = snsId + privateKey + timestamp;
		sign = Md5Util.md5(privateKey).toUpperCase();

		// Free-text values are URL-encoded. os, market, sex, MulticastTag, birthday, loginip and
		// sign are appended raw; each of these is digits, fixed text, empty or hex.
		String url = "http://bbsapi.example/api/http/reg_sns.aspx?username="
				+ URLEncoder.encode(userName)
				+ "&password="
				+ URLEncoder.encode(psw)
				+ "&nickname="
				+ URLEncoder.encode(nickname)
				+ "&version="
				+ URLEncoder.encode(version)
				+ "&vendor="
				+ URLEncoder.encode(vendor)
				+ "&os="
				+ os
				+ "&osver="
				+ URLEncoder.encode(osver)
				+ "&device="
				+ URLEncoder.encode(device)
				+ "&market="
				+ market
				+ "&province="
				+ URLEncoder.encode(province)
				+ "&city="
				+ URLEncoder.encode(city)
				+ "&j="
				+ URLEncoder.encode(j)
				+ "&w="
				+ URLEncoder.encode(w)
				+ "&pushToken="
				+ URLEncoder.encode(pushToken)
				+ "&sex="
				+ sex
				+ "&UnicastUserId="
				+ URLEncoder.encode(userid)
				+ "&UnicastChannelId="
				+ URLEncoder.encode(chlid)
				+ "&MulticastTag="
				+ MulticastTag
				+ "&timestamp="
				+ URLEncoder.encode(timestamp)
				+ "&logo="
				+ URLEncoder.encode(logo)
				+ "&birthday="
				+ birthday
				+ "&SNS_id="
				+ URLEncoder.encode(SNS_id)
				+ "&SNS_type="
				+ URLEncoder.encode(SNS_type)
				+ "&loginip=" + loginip + "&sign=" + sign;
		/**
		 * 创建注册请求并加入队列
		 */
		RegisterRequest2 request = new RegisterRequest2(this, url, new JsonResponseListener(
				this), new ResponseErrorListener(this));
		// The request goes onto this activity's queue. JsonResponseListener and
		// ResponseErrorListener are each given this activity, so replies are handled against it.
		requestQueue.add(request);
	}

	/**
	 * 隐藏加载中布局
	 */
    @Override
    public void onFinish() {
    	// Hides the loading layout that a submit click made visible.
    	loadingLayout.setVisibility(View.GONE);
	}
	/**
	 * 处理提交、性别选择和返回按钮的点击
	 */
    @Override
	public void onClick(View v) {
		// Checks run in the order nickname, birthday, gender. The first check that fails hides the
		// loading layout again and shows its own message, so the layout stays up only when the
		// LocationTask is started.
		if (v == submitButton) {
			loadingLayout.setVisibility(View.VISIBLE);
			String inputContent = nicknameInput.getText().toString();
			/**
			 * 内容是否为空
			 */
			boolean isEmpty = TextUtils.isEmpty(inputContent);
			if (isEmpty) {
				if (loadingLayout != null) {
					loadingLayout.setVisibility(View.GONE);
				}
				Toast.makeText(this,
						getResources().getString(R.string.input_nickname), Toast.LENGTH_SHORT).show();
			} else {
				// birthTimestamp stays 0 until updateBirthday runs, so the picker's default of
				// today does not satisfy this check on its own.
				if (birthTimestamp == 0) {
					if (loadingLayout != null) {
						loadingLayout.setVisibility(View.GONE);
					}
					Toast.makeText(this,
							getResources().getString(R.string.select_birthday),
							Toast.LENGTH_SHORT).show();
				} else {
					if (gender == -1) {
						if (loadingLayout != null) {
							loadingLayout.setVisibility(View.GONE);
						}
						Toast.makeText(this,
								getResources().getString(R.string.select_sex),
								Toast.LENGTH_SHORT).show();
					} else {

						// The task runs on a plain new thread, and the loading layout stays shown
						// until onFinish hides it.
						new Thread(new LocationTask(this)).start();
					}
				}
			}
		} else if (v == maleIcon) {
			// Tapping either icon swaps both images so that exactly one looks selected. gender
			// follows the choice: 1 for male, 0 for female.
			maleIcon.setImageResource(R.drawable.icon_male_selected);
			femaleIcon.setImageResource(R.drawable.icon_female_normal);
			gender = 1;
		} else if (v == femaleIcon) {
			maleIcon.setImageResource(R.drawable.icon_male_normal);
			femaleIcon.setImageResource(R.drawable.icon_female_selected);
			gender = 0;
		} else if (v == backButton) {
			finish();
		}

	}

    /**
     * requestWindowFeature comes before setContentView because a window feature must be requested
     * before any content is added.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 记录当前页面名称
		 */
		AppConfig.TAG = getLocalClassName();
		/**
		 * 不显示标题栏
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
		 * 初始化请求队列
		 */
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		setContentView(R.layout.activity_sns_register_details);
		/**
		 * 接收到的平台名称
		 */
		snsType = getIntent().getStringExtra("sns_type");
		/**
		 * 接收到的唯一识别码（注册或登录传递的参数）
		 */
		snsId = getIntent().getStringExtra("sns_id");
		/**
		 * 接收到的头像图片地址
		 */
		snsPic = getIntent().getStringExtra("sns_pic");
		/**
		 * 接收到的性别
		 */
		snsGender = getIntent().getStringExtra("sns_gender");
		/**
		 * 接收到的昵称
		 */
		snsName = getIntent().getStringExtra("sns_name");
		/**
		 * 获取当前日期
		 */
		final Calendar c = Calendar.getInstance();
		/**
		 * 获取当前年份
		 */
		birthYear = c.get(Calendar.YEAR);
		/**
		 * 获取当前月份
		 */
		birthMonth = c.get(Calendar.MONTH);
		/**
		 * 获取当前日
		 */
		birthDay = c.get(Calendar.DAY_OF_MONTH);
		/**
		 * 头像
		 */
		avatarView = (ImageView) findViewById(R.id.avatar);
		// The avatar loads asynchronously from the platform picture address, and imageLoadListener
		// receives the load events.
		avatarView.setVisibility(View.VISIBLE);
		/**
		 * 将图片加载到头像
		 */
		ImageLoader.getInstance().displayImage(snsPic, avatarView, imageOptions,
				imageLoadListener);
		/**
		 * 提交按钮
		 */
		submitButton = (Button) this.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		/**
		 * 生日日期文本框
		 */
		birthdayInput = (EditText) this.findViewById(R.id.birthday_input);
		/**
		 * 触摸文本框时显示日期框
		 */
		birthdayInput.setOnTouchListener(new ShowDialogTouchListener(this));
		/**
		 * 男性图标
		 */
		maleIcon = (ImageView) findViewById(R.id.male_icon);
		/**
		 * 女性图标
		 */
		femaleIcon = (ImageView) findViewById(R.id.female_icon);
		/**
		 * 设置监听器，点击后切换性别
		 */
		maleIcon.setOnClickListener(this);
		/**
		 * 设置监听器，点击后切换性别
		 */
		femaleIcon.setOnClickListener(this);
		/**
		 * 加载中布局
		 */
		loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
		/**
		 * 昵称输入框
		 */
		nicknameInput = (EditText) findViewById(R.id.nickname_input);
		/**
		 * 设置昵称
		 */
		if (!TextUtils.isEmpty(snsName)) {
			// A non-empty platform name prefills the nickname, which the user can still edit
			// before the empty check in onClick.
			nicknameInput.setText(snsName);
		}
		/**
		 * 后退按钮
		 */
		backButton = (Button) this.findViewById(R.id.left_button);
		/**
		 * 设置监听器，点击后返回上个页面
		 */
		backButton.setOnClickListener(this);
		/**
		 * 设置性别
		 */
		if (!TextUtils.isEmpty(snsGender)) {
			// Only "男" or "m" selects male. Any other non-empty value selects female, and an empty
			// or missing value keeps the default of 1.
			if (snsGender.equals("男") || snsGender.equals("m")) {
				maleIcon.setImageResource(R.drawable.icon_male_selected);
				femaleIcon.setImageResource(R.drawable.icon_female_normal);
				gender = 1;
			} else {
				maleIcon.setImageResource(R.drawable.icon_male_normal);
				femaleIcon.setImageResource(R.drawable.icon_female_selected);
				gender = 0;
			}
		}
		/**
		 * 获取引用
		 */
		Context appContext = getApplicationContext();
		/**
		 * 初始化定位对象
		 */
		locationClient = new LocationClient(appContext);
		/**
		 * 注册回调
		 */
		locationClient.registerLocationListener(locationListener);
		/**
		 * 定位参数
		 */
		LocationClientOption option = new LocationClientOption();
		/**
		 * 使用省电模式
		 */
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		/**
		 * 返回的坐标系（国测局）
		 */
		option.setCoorType("gcj02");
		// A scan span of 1000 ms asks the client for repeated position fixes at that interval
		// rather than a single one.
		int span = 1000;
		option.setScanSpan(span);
		/**
		 * 设置需要地址信息
		 */
		option.setIsNeedAddress(true);
		// The listener is registered and the options are set before start, so the first fix
		// already reaches locationListener with address data.
		locationClient.setLocOption(option);
		/**
		 * 开始定位
		 */
		locationClient.start();
	}
	/**
	 * 显示生日选择对话框
	 */
    @Override
    protected Dialog onCreateDialog(int id) {
    // Id 0 matches dateDialogId and returns a picker opened on the birth fields, which default to
    // today; dateSetListener receives the choice. The activity caches a managed dialog per id, so
    // later openings reuse the same picker. Any other id returns null.
    switch(id){
    case 0:
    return new DatePickerDialog(this, dateSetListener, birthYear, birthMonth, birthDay);
    default:
    break;
 }  
    return null;

 } 
	/**
	 * 恢复
	 */
    @Override
    protected void onResume() {
        // The MobclickAgent calls are paired with onResume and onPause so the analytics library
        // can track time spent on this page.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

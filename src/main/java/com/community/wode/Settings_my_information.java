/*
 * Lets the user edit their profile: avatar, nickname, signature, sex, birthday and province/city,
 * all prefilled from the "user" shared preferences. Tapping a row opens a slide-up panel, a date
 * dialog or a child activity started for result, and onActivityResult routes gallery, camera,
 * crop, signature and place results back into fields and views. The avatar goes from gallery or
 * camera into tempImageFile, then through the crop screen, then back into avatarImage with
 * imageChanged set. Saving shows the loading overlay and starts SubmitProfileRunnable on a new
 * thread. uploadUserInfo sends a multipart POST, rewrites the preferences on success and posts all
 * feedback with runOnUiThread.
 */
package com.community.wode;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.cropImage.InternalStorageContentProvider;
import com.community.util.HttpClientFactory;
import com.community.util.ImageConfig;
import com.example.community.BaseActivity;
import com.example.community.Login;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.umeng.analytics.MobclickAgent;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class Settings_my_information extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button saveButton;
	private RelativeLayout avatarRow;
	private RelativeLayout birthdayRow;
	private ImageView avatarImage;
	private RelativeLayout sexRow;
	private TextView sexText;
	private RelativeLayout signatureRow;
	private RelativeLayout placeRow;
	private String logTag = "Settings_my_information";
	/**
	 * Request codes 1, 2 and 3 are used as literals for gallery, camera and crop. These two
	 * constants must differ from those codes and from each other, because onActivityResult
	 * switches on all five.
	 */
	private final int requestCodeSignature = 5;
	private final int requestCodePlace = 6;
	/**
	 * This one path is the gallery copy target, the camera output and the crop input, so each step
	 * overwrites the previous image.
	 */
	File tempImageFile;
	private RelativeLayout accountLayout;
	private DisplayImageOptions displayOptions;
	private ProgressBar progressBar;
	private Button pickPhotoButton;
	private Button takePhotoButton;
	private LinearLayout photoPickerPanel;
	private Button photoPanelCancelButton;
	/**
	 * Set only after a crop returns a path. uploadUserInfo attaches an image part only while this
	 * is true.
	 */
	Boolean imageChanged = false;
	EditText nicknameEdit;
	TextView birthdayText;
	private TextView placeText;
	private ImageLoader imageLoader;
	private String nickname;
	private String province = null;
	private String city = null;
	private ImageLoadingListener imageListener = new FadeInImageListener();
	private LinearLayout sexPanel;
	private Button maleButton;
	private Button femaleButton;
	private Button genderCancelButton;
	/**
	 * Holds "1" or "0" after a button pick; otherwise it holds the value stored in preferences,
	 * which may be empty.
	 */
	String sex;
	/**
	 * Holds seconds since the epoch as a decimal string, or an empty string when none is stored.
	 */
	String birthday;
    private final int datePickerDialogId = 0;
    /**
     * year, month and day use Calendar conventions, so month runs from 0 to 11; they seed the date
     * picker dialog.
     */
    int year;
    int month;
    int day;
	LinearLayout loadingLayout;
	TextView signatureText;

	@Override
	public void onClick(View v) {
		// The panel starts one full panel height below its place (y delta 1.0 relative to itself)
		// and slides up to 0 over 500 ms.
		if (v == avatarRow) {
			photoPickerPanel.setVisibility(View.VISIBLE);
			AnimationSet set = new AnimationSet(true);
			Animation animation;

			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f
					);
			animation.setDuration(500);
			set.addAnimation(animation);
			photoPickerPanel.startAnimation(set);
		} else if (v == photoPanelCancelButton) {
			AnimationSet set = new AnimationSet(true);
			Animation animation;

			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f
					);
			animation.setDuration(500);
			set.addAnimation(animation);
			
			photoPickerPanel.startAnimation(set);
			// The view is set GONE right after the slide-down animation starts.
			photoPickerPanel.setVisibility(View.GONE);
		} else if (v == pickPhotoButton) {
			Intent gallery = new Intent(Intent.ACTION_PICK);
			gallery.setType("image/*");
			// The gallery result arrives as request code 1, where the picked content is copied
			// into tempImageFile before cropping.
			startActivityForResult(gallery, 1);
			photoPickerPanel.setVisibility(View.GONE);
		} else if (v == takePhotoButton) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	    	try {
	    	    // The camera writes to tempImageFile when external storage is mounted, and
	    	    // otherwise to InternalStorageContentProvider's URI.
	    	    intent.putExtra(
	    	        MediaStore.EXTRA_OUTPUT, 
	    	        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 
	    	        Uri.fromFile(tempImageFile) : 
	    	        InternalStorageContentProvider.CONTENT_URI
	    	    );
	    	    intent.putExtra("return-data", true);
	    	
	    	    startActivityForResult(intent, 2);
	    	} catch (ActivityNotFoundException e) {
		    	Log.d(logTag, "cannot take picture", e);
		    }
			photoPickerPanel.setVisibility(View.GONE);
	    } else if (v == backButton) {
	    	finish();
	    } else if (v == saveButton) {
	    	loadingLayout.setVisibility(View.VISIBLE);
	    	// The loading overlay stays visible until a result runnable hides it; the error toast
	    	// path does so through postHideLoading.
	    	new Thread(new SubmitProfileRunnable(Settings_my_information.this)).start();
	    } else if (v == signatureRow) {
	    	Intent i = new Intent(Settings_my_information.this, Sig.class);
	    	i.putExtra("sig", signatureText.getText().toString());
	    	startActivityForResult(i, requestCodeSignature);
	    } else if (v == placeRow) {
	    	Intent i = new Intent(Settings_my_information.this, Select_place.class);
	    	i.putExtra("place", placeText.getText().toString());
	    	startActivityForResult(i, requestCodePlace);
	    } else if (v == birthdayRow) {
	    	// showDialog with id 0 leads to onCreateDialog, which builds the date picker.
	    	showDialog(datePickerDialogId);
	    } else if (v == sexRow) {
	    	sexPanel.setVisibility(View.VISIBLE);
			AnimationSet set = new AnimationSet(true);
			Animation animation;

			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f
					);
			animation.setDuration(500);
			set.addAnimation(animation);
			sexPanel.startAnimation(set);
	    } else if (v == maleButton) {
	    	// The server receives "1" for this button and "0" for the female button; sexText only
	    	// shows the label.
	    	sex = "1";
	    	sexText.setText("男");
	    	sexPanel.setVisibility(View.GONE);
	    } else if (v == femaleButton) {
	    	sex = "0";
	    	sexText.setText("女");
	    	sexPanel.setVisibility(View.GONE);
	    } else if (v == genderCancelButton) {
	    	AnimationSet set = new AnimationSet(true);
			Animation animation;

			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f
					);
			animation.setDuration(500);
			set.addAnimation(animation);
			
			sexPanel.startAnimation(set);
			sexPanel.setVisibility(View.GONE);
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_my_information);
		
		imageLoader = ImageLoader.getInstance();
		// The date defaults to today and is replaced below when a birthday is stored.
		final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
		
		SharedPreferences settings = getSharedPreferences("user", 0);
		nickname = settings.getString("nickname", "");
		sex = settings.getString("sex", "");
		birthday = settings.getString("birthday", "");
		String logo = settings.getString("logo", "");
		city = settings.getString("city", "");
		province = settings.getString("province", "");
		String mTag = settings.getString("tag", "");
		if (!TextUtils.isEmpty(birthday)) {
			Calendar birthdayCalendar = Calendar.getInstance();
			// The stored value is in seconds, so it is multiplied by 1000 for milliseconds. For
			// example, "86400" becomes 86400000 ms. The fields are read in the default time zone.
			long timeInMillis = Long.parseLong(birthday) * 1000;
			birthdayCalendar.setTimeInMillis(timeInMillis);
			year = birthdayCalendar.get(Calendar.YEAR);
			month = birthdayCalendar.get(Calendar.MONTH);
			day = birthdayCalendar.get(Calendar.DAY_OF_MONTH);
		}
		
		photoPanelCancelButton = (Button) findViewById(R.id.photo_panel_cancel_button);
		photoPanelCancelButton.setOnClickListener(this);
		
		pickPhotoButton = (Button) findViewById(R.id.pick_photo_button);
		pickPhotoButton.setOnClickListener(this);
		
		takePhotoButton = (Button) findViewById(R.id.take_photo_button);
		takePhotoButton.setOnClickListener(this);
		
		photoPickerPanel = (LinearLayout) findViewById(R.id.photo_picker_panel);
		photoPickerPanel.setOnTouchListener(new ConsumeTouchListener(this));

		genderCancelButton = (Button)this.findViewById(R.id.gender_cancel_button);
		genderCancelButton.setOnClickListener(this);
		
		femaleButton = (Button)this.findViewById(R.id.female_button);
		femaleButton.setOnClickListener(this);
		
		maleButton = (Button)this.findViewById(R.id.male_button);
		maleButton.setOnClickListener(this);
		
		sexPanel = (LinearLayout)this.findViewById(R.id.sex_panel);

		sexRow = (RelativeLayout)this.findViewById(R.id.sex_row);
		sexRow.setOnClickListener(this);
		
		sexText = (TextView)this.findViewById(R.id.sex_text);
		
		progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
		
		birthdayRow = (RelativeLayout) this.findViewById(R.id.birthday_row);
		accountLayout = (RelativeLayout)this.findViewById(R.id.account_layout);

		placeRow = (RelativeLayout)this.findViewById(R.id.place_row);
		placeRow.setOnClickListener(this);
		
		birthdayRow.setOnClickListener(this);
		
		signatureRow = (RelativeLayout) this.findViewById(R.id.signature_row);
		signatureRow.setOnClickListener(this);
		
		birthdayText = (TextView)this.findViewById(R.id.birthday_text);

		placeText = (TextView)this.findViewById(R.id.place_text);
		
		// The keyboard stays hidden on entry even though the nickname field is editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		avatarImage = (ImageView)this.findViewById(R.id.avatar_image);
		nicknameEdit = (EditText)this.findViewById(R.id.nickname);
	    signatureText = (TextView)this.findViewById(R.id.signature);
	    
	    nicknameEdit.setText(nickname);
	    // An empty or non-numeric birthday makes parseLong throw, which is caught, so birthdayText
	    // keeps its layout text.
	    try {
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	long mBirthday = Long.parseLong(birthday);
			Date d = new Date(mBirthday * 1000);
			String b = sdf.format(d);
			birthdayText.setText(b);
	    } catch (Exception e) {
	    }
		
		// Any sex value other than "0" or "1", including empty, leaves sexText unchanged.
		if (sex.equals("0")) {
			sexText.setText("女");
		} else if (sex.equals("1")) {
			sexText.setText("男");
		}
		// Stored province and city are joined with no space here, while a fresh pick from
		// Select_place is shown with a space.
		placeText.setText(province + city);
		backButton = (Button) this.findViewById(R.id.left_second_button_background);
		saveButton = (Button) this.findViewById(R.id.right_btn);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		avatarRow = (RelativeLayout)this.findViewById(R.id.avatar_row);
		avatarRow.setOnClickListener(this);
	    
	    // The path is built from ImageConfig's folder and file name under external storage.
	    tempImageFile = new File(Environment.getExternalStorageDirectory() + "/" + ImageConfig.tempPicFolder + "/"
	    		+ ImageConfig.tempPicName);
	    
	    loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
	    loadingLayout.setOnTouchListener(new IgnoreTouchListener(this));

	    signatureText.setText(mTag);
	    
	    // The avatar is loaded only when a logo URL is stored, and it fades in once per URI
	    // through FadeInImageListener.
	    if (!TextUtils.isEmpty(logo)) {
	    	imageLoader.displayImage(logo, avatarImage, displayOptions, this.imageListener);
	    }
	}

	/**
	 * Performs a blocking HTTP request, so it must not run on the UI thread. Every user-visible
	 * outcome is posted back with runOnUiThread.
	 */
	final Boolean uploadUserInfo(String file, String nickname, String tag, String birthday, String sex) {
		Boolean result = false;
		try {
			// When no network is available, it posts a notice and returns before any request is
			// made. A SocketException from the check is only printed, and the request then goes
			// ahead.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				this.runOnUiThread(new NetworkUnavailableRunnable(this));
				return result;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
		DefaultHttpClient httpClient = HttpClientFactory.create();
		HttpPost post = new HttpPost("http://bbsapi.example/api/http/setUserInfo.aspx");
		// Both the read timeout and the connect timeout are 60 seconds.
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.SO_TIMEOUT, 60000);
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		HttpEntity resEntity = null;
		try {
			MultipartEntity reqEntity = new MultipartEntity();
			String key, timeStamp;
			// The image is uploaded only when a crop changed it and a path was given.
			if (imageChanged && file != null) {
				FileBody image = new FileBody(new File(file));
				reqEntity.addPart("image", image);
			}
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			key = sharedPreferences.getString("key_from_server", "");
			timeStamp = sharedPreferences.getString("timeStamp", "");
			SharedPreferences user = getSharedPreferences("user", 0);
			String uid = user.getString("id", "");
			// birthday and tag are always added. nickname, sex, province and city are skipped when
			// null, and nickname is also skipped when empty.
			reqEntity.addPart("birthday", new StringBody(birthday));
			reqEntity.addPart("uid", new StringBody(uid));
			if (nickname != null && nickname.length() > 0) {
				reqEntity.addPart("nickname", new StringBody(nickname, Charset.forName("UTF-8")));
			}
			reqEntity.addPart("tag", new StringBody(tag, Charset.forName("UTF-8")));
			if (sex != null) {
				reqEntity.addPart("sex", new StringBody(sex));
			}
			if (province != null) {
				reqEntity.addPart("province", new StringBody(province, Charset.forName("UTF-8")));
			}
			if (city != null) {
				reqEntity.addPart("city", new StringBody(city, Charset.forName("UTF-8")));
			}
			reqEntity.addPart("timestamp", new StringBody(timeStamp));
			
			// The signature is the Md5Util.md5 digest of uid, key and timeStamp concatenated in
			// that order, then upper-cased. For example, uid "7", key "k" and timestamp "100" hash
			// "7k100". The server must build the same string.
			String sign = Md5Util.md5(uid + key + timeStamp).toUpperCase();
			reqEntity.addPart("sign", new StringBody(sign));
			post.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(post);
			resEntity = response.getEntity();
			String responseData = EntityUtils.toString(resEntity);
			JSONObject json = new JSONObject(responseData);
			// A response missing "ret" or "msg" throws JSONException, which reaches the generic
			// catch below.
			String ret = json.getString("ret");
			String msg = json.getString("msg");
			// On success the sent values are written to the "user" preferences, so the next
			// onCreate shows them.
			if (ret.equalsIgnoreCase("1")) {
				String url = json.getString("logo");
				SharedPreferences.Editor editor = user.edit();
				editor.putString("sex", sex);
				editor.putString("birthday", this.birthday);
				editor.putString("nickname", nickname);
				editor.putString("tag", tag);
				editor.putString("logo", url);
				editor.putString("city", city);
				editor.putString("province", province);
				editor.commit();
				
				runOnUiThread(new UpdateProfileSuccessRunnable(this));
			} else if (ret.equals("100001")) {
				runOnUiThread(new NotLoggedInRunnable(this));
				this.finish();
				startActivity(new Intent(this, Login.class));
			} else {
				runOnUiThread(new ErrorToastRunnable(this, msg));
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new RequestTimeoutRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new SaveErrorRunnable(Settings_my_information.this, e));
		}

		return result;
	}
	
	/**
	 * Crops tempImageFile to a square, 1:1 image scaled to 300 by 300 pixels. The result returns
	 * as request code 3.
	 */
	private void launchCropImage() {
	    final Intent intent = new Intent(this, CropImage.class);
	    intent.putExtra("image-path", this.tempImageFile.getPath());
	    intent.putExtra("scale", true);
	    intent.putExtra("outputX", 300);
	    intent.putExtra("outputY", 300);
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    
	    this.startActivityForResult(intent, 3);
	}

	// Shows the picked date and stores it as seconds since the epoch at midnight.
	static void showBirthday(Settings_my_information activity) {
		// Months are zero-based, so 1 is added, and nothing is zero-padded. For example, month 0
		// and day 5 print as "-1-5" after the year.
		activity.birthdayText.setText(new StringBuilder().append(activity.year).append("-")
				.append(activity.month + 1).append("-").append(activity.day));
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, activity.year);
		calendar.set(Calendar.MONTH, activity.month);
		calendar.set(Calendar.DAY_OF_MONTH, activity.day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// MILLISECOND keeps the current time's value, but integer division by 1000 drops it.
		activity.birthday = String.valueOf(calendar.getTime().getTime() / 1000L);
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. It closes neither stream, so the caller
	 * must close both.
	 */
	private static void copyStream(InputStream input, OutputStream output)
		    throws IOException
		{
		    byte[] buffer = new byte[1024];
		    int bytesRead;
		    while ((bytesRead = input.read(buffer)) != -1)
		    {
		        output.write(buffer, 0, bytesRead);
		    }
		}

	/**
	 * The Handler is bound to the calling thread's Looper, so call this from the UI thread.
	 * HideViewRunnable runs 500 ms later.
	 */
	static void postHideLoading(Settings_my_information activity) {
		new Handler().postDelayed(new HideViewRunnable(activity), 500L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) {
		    return;
		}
		 
		switch (requestCode) {
	    case 1:
			try {
			    // The picked content is copied into tempImageFile so the crop screen can read a
			    // plain file path.
			    InputStream fis = this.getContentResolver().openInputStream(data.getData());
				FileOutputStream fos = new FileOutputStream(tempImageFile);
			    copyStream(fis, fos);
				fos.close();
			    fis.close();
			    this.launchCropImage();
			} catch (Exception e) {
				Log.e(logTag, "Error while creating temp file", e);
			}
			break;
		case 2:
			// The camera already wrote to the EXTRA_OUTPUT location, so cropping starts directly.
			this.launchCropImage();
			break;
		case 3:
		    // The bitmap is read from tempImageFile, the same path that was given to the crop
		    // screen.
		    if (data.getStringExtra("image-path") != null) {
		        Bitmap bitmap  = BitmapFactory.decodeFile(this.tempImageFile.getPath());
		        avatarImage.setImageBitmap(bitmap);
		        imageChanged = true;
		    }
        	break;
		// These case labels compile because the private final int fields have constant
		// initializers.
		case requestCodeSignature:
			String sig = data.getStringExtra("sig");
			signatureText.setText(sig);
			break;
		case requestCodePlace:
			province = data.getStringExtra("province");
	    	city = data.getStringExtra("city");
	    	// province and city are kept as fields so uploadUserInfo sends the newly picked
	    	// values.
	    	placeText.setText(province + " " + city);
	    	break;
		default:
			break;
		}
		return;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * The analytics pause and resume calls are kept in matched pairs with the lifecycle.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
	    case datePickerDialogId:
	        dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
	        break;
		}
	    return dialog;
	}

	/**
	 * This initializer runs when the activity is constructed, before onCreate.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
}

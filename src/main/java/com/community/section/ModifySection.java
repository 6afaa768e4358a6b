/*
 * Lets the user edit an existing forum section: its name, label and two on/off switches, plus an
 * optional new cropped picture, all posted to the server's update endpoint. onCreate fills the
 * form from the starting Intent extras fid, fname, label, image, a_switch and f_switch, and shows
 * the current picture through ImageLoader. Choosing a picture follows the same gallery or camera,
 * then crop, then hasImage path through the temp file imageFile. Submit shows loadingLayout and
 * runs modifySection on a new thread. Its outcome returns to the UI thread through small Runnable
 * classes that hide the overlay, show a toast or finish.
 */
package com.community.section;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.community.app.AppConfig;
import com.community.cropImage.InternalStorageContentProvider;
import com.community.util.HttpClientFactory;
import com.community.util.ImageConfig;
import com.community.util.StreamUtils;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.example.community.R;
import com.umeng.analytics.MobclickAgent;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ModifySection extends Activity implements OnClickListener {
	
	private Button submitButton;
	private EditText nameEdit;
	private EditText labelEdit;
	private ImageView imageView;
	/**
	 * True only after a crop completes on this screen. Without it the update sends no image part,
	 * and the picture loaded from imageUrl is only displayed.
	 */
	private Boolean hasImage = false;
	private Uri cropOutputUri;
	/**
	 * Built from the same ImageConfig names as in CreateSection, so both screens read and
	 * overwrite one file.
	 */
	private File imageFile;
	private LinearLayout menuPanel;
	private Button hidePanelButton;
	private Button pickImageButton;
	private Button takePhotoButton;
	private Button closeButton;
	private Button aSwitchButton;
	private Button fSwitchButton;
	private String logTag = "FenXiang_First_Page";

	/**
	 * aSwitch and fSwitch hold the text 0 or 1. onClick flips them, and modifySection sends them
	 * as f_switch and a_switch.
	 */
	private String aSwitch;
	private String fSwitch;
	/**
	 * fid of the section being edited; it comes from the Intent and is sent unchanged.
	 */
	private String sectionId;
	private String label;
	private String imageUrl;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener loadingListener = new ImageLoadListener();

	/**
	 * Overlay shown during a request. Every result Runnable except ModifySuccessRunnable hides it,
	 * and ModifySectionTouchBlocker2 swallows taps on it.
	 */
	LinearLayout loadingLayout;
	
	/**
	 * Worker-thread body. modifySection returns false on every path, so HideLoadingRunnable always
	 * follows the result runnable it queued.
	 */
	private class ModifyRefreshRunnable implements Runnable{

		private Context mCtx;
		public ModifyRefreshRunnable(Context context) {
			mCtx = context;
		}

		@Override
		public void run() {
			Boolean status = modifySection(mCtx);
			if(status==false){
				runOnUiThread(new HideLoadingRunnable());
			}

		}
		
	}

	private class HideLoadingRunnable implements Runnable {

		@Override
		public void run() {
			loadingLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Only a ConnectTimeoutException leads here; a read past SO_TIMEOUT ends in ModifyFailedToast.
	 */
	private class ModifyTimeoutToast implements Runnable {
		private Context mCtx;

		public ModifyTimeoutToast(Context ctx) {
			mCtx = ctx;
		}

		@Override
		public void run() {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(mCtx, "连接超时，亲，重新试试吧~", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Closes the screen. The overlay is hidden by the HideLoadingRunnable queued right after this
	 * one.
	 */
	private class ModifySuccessRunnable implements Runnable {
		private Context mCtx;

		public ModifySuccessRunnable(Context ctx) {
			mCtx = ctx;
		}

		@Override
		public void run() {
			Toast.makeText(mCtx, "修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	
	private class ModifyFailedToast implements Runnable {
		private Exception e;
		private Context mCtx;
		
		public ModifyFailedToast(Context ctx, Exception e) {
			this.e = e;
			mCtx = ctx;
		}

		@Override
		public void run() {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(mCtx, "修改失败", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Posted when the response body is not JSON; it shows a fixed message instead of one from the
	 * server.
	 */
	private class ModifyParseFailedRunnable implements Runnable{

		private Context mCtx;
		public ModifyParseFailedRunnable(Context context) {
			mCtx = context;
		}

		@Override
		public void run() {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(mCtx, "登陆失败，请重试", Toast.LENGTH_SHORT).show();
		}
		
	}

	private class ModifyRequestFailedRunnable implements Runnable {
		private Exception e;
		private Context mCtx;
		
		public ModifyRequestFailedRunnable(Context ctx, Exception e) {
			this.e = e;
			mCtx = ctx;
		}

		@Override
		public void run() {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(mCtx, "修改失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows the server's msg when ret is not 1.
	 */
	private class ModifyErrorRunnable implements Runnable {

		private Context mCtx;
		private String mMsg;

		public ModifyErrorRunnable(Context ctx, String msg) {
			mCtx = ctx;
			mMsg = msg;
		}

		@Override
		public void run() {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(mCtx, mMsg, Toast.LENGTH_SHORT).show();
		}

	}
	
	private class ModifyNetworkRunnable implements Runnable {

		private Context mCtx;

		public ModifyNetworkRunnable(Context ctx) {
			mCtx = ctx;
		}

		@Override
		public void run() {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(mCtx, "无法连接网络，请检查你的网络设置", Toast.LENGTH_SHORT)
					.show();
		}

	}
	
	/**
	 * Runs off the UI thread and reports only through runOnUiThread. It builds the same multipart
	 * form as CreateSection, adds fid, f_switch and a_switch, signs it differently and posts it to
	 * the update endpoint.
	 */
	final Boolean modifySection(Context context) {
		try {
			if (!NetworkUtils.isNetworkAvailable(ModifySection.this)) {
				runOnUiThread(new ModifyNetworkRunnable(ModifySection.this));
				return false;
			}
		} catch (SocketException e) {
			// A failing availability check is only printed, and the request still proceeds.
			e.printStackTrace();
		}

		HttpClient httpClient = HttpClientFactory.createHttpClient();
		HttpPost httpPost = new HttpPost(
				"http://bbsapi.forum.example/api/http/setUserForumUpdate.aspx");

		HttpParams httpParams = httpClient.getParams();
		// Read and connect timeouts are 60000 ms each.
		httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				60000);
		// Missing preferences become empty strings and are still signed and sent.
		SharedPreferences userInfo = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String uid = userInfo.getString("id", "");
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String key = settings.getString("key_from_server", "");
		String timestamp = settings.getString("timeStamp", "");
		String name = nameEdit.getText().toString();
		try {
			MultipartEntity multipartEntity = new MultipartEntity();
			StringBody uidStringBody = new StringBody(uid);
			multipartEntity.addPart("uid", uidStringBody);
			// sectionId, fSwitch and aSwitch come from the starting Intent or from saved state,
			// and are sent as plain text parts.
			StringBody fidStringBody = new StringBody(sectionId);
			multipartEntity.addPart("fid", fidStringBody);
			StringBody fswitchStringBody = new StringBody(fSwitch);
			multipartEntity.addPart("f_switch", fswitchStringBody);
			StringBody aswitchStringBody = new StringBody(aSwitch);
			multipartEntity.addPart("a_switch", aswitchStringBody);
			StringBody nameStringBody = new StringBody(name,
					Charset.forName("UTF-8"));
			multipartEntity.addPart("fname", nameStringBody);
			StringBody labelStringBody = new StringBody(labelEdit.getText().toString(),
					Charset.forName("UTF-8"));
			multipartEntity.addPart("label", labelStringBody);
			StringBody timestampStringBody = new StringBody(timestamp);
			multipartEntity.addPart("timestamp", timestampStringBody);
			// Unlike creation, the name is not signed here: sign is the uppercased MD5 of uid +
			// key + timestamp. For example, uid 12, key k and timestamp 99 hash the string 12k99.
			// Name, label, fid and the switches are all outside the signature.
			String combination = uid + key + timestamp;
			String signString = Md5Util.md5(combination).toUpperCase();
			StringBody signStringBody = new StringBody(signString);
			multipartEntity.addPart("sign", signStringBody);
			// Only a freshly cropped picture is uploaded; otherwise the server receives no image
			// part.
			if (hasImage){
				multipartEntity.addPart("image", new FileBody(imageFile));
			}

			httpPost.setEntity(multipartEntity);

			// Blocking call. ClientProtocolException and ConnectTimeoutException each get their
			// own runnable; any other exception, including a missing ret or msg key, ends in
			// ModifyFailedToast.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String result = EntityUtils.toString(httpEntity);

			JSONObject jObject;
			try {
				jObject = new JSONObject(result);
			} catch (JSONException e) {
				runOnUiThread(new ModifyParseFailedRunnable(ModifySection.this));
				return false;
			}
			String ret = jObject.getString("ret");
			String msg = jObject.getString("msg");
			// Only a ret equal to the text 1 counts as success; anything else shows the server's
			// msg.
			if (ret.equalsIgnoreCase("1")) {
				runOnUiThread(new ModifySuccessRunnable(context));
			} else {
				runOnUiThread(new ModifyErrorRunnable(context, msg));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			runOnUiThread(new ModifyRequestFailedRunnable(ModifySection.this, e));
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new ModifyTimeoutToast(ModifySection.this));
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new ModifyFailedToast(context, e));
		}
		// Every path returns false, which ModifyRefreshRunnable uses to hide the overlay.
		return false;
	}
	
	/**
	 * Dispatches by identity on the view fields set in onCreate. Submit needs a non-empty name and
	 * shows the overlay before the worker starts. The panel, gallery and camera branches match
	 * CreateSection, and two extra branches toggle the switches.
	 */
	@Override
	public void onClick(View v) {

		if (v == submitButton) {
			String name = nameEdit.getText().toString();
			if (name == null || name.length() == 0) {
				Toast.makeText(ModifySection.this, "\u7248\u5757\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\u54e6", Toast.LENGTH_SHORT).show();
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				new Thread(new ModifyRefreshRunnable(ModifySection.this)).start();
			}
		} else if (v == imageView) {
			menuPanel.setVisibility(View.VISIBLE);
			AnimationSet set = new AnimationSet(true);
			// Slides the panel up over 500 ms from one of its own heights below.
			TranslateAnimation animationl = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animationl.setDuration(500);
			set.addAnimation(animationl);
			menuPanel.startAnimation(set);
		} else if (v == hidePanelButton) {
			AnimationSet set = new AnimationSet(true);
			// Slides it back down; visibility is set GONE right after the animation starts.
			TranslateAnimation animationl = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			animationl.setDuration(500);
			set.addAnimation(animationl);
			menuPanel.startAnimation(set);
			menuPanel.setVisibility(View.GONE);
		} else if (v == pickImageButton) {
			Intent galleryIntent = new Intent(Intent.ACTION_PICK);
			galleryIntent.setType("image/*");
			// Request code 1 leads onActivityResult to copy the picked image into imageFile and
			// then crop it.
			startActivityForResult(galleryIntent, 1);
			menuPanel.setVisibility(View.GONE);
		} else if (v == takePhotoButton) {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The camera writes to imageFile when external storage is mounted, and through
				// InternalStorageContentProvider otherwise. Request code 2 then crops imageFile.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState()) ? Uri
								.fromFile(imageFile)
								: InternalStorageContentProvider.CONTENT_URI);
				cameraIntent.putExtra("return-data", true);
				startActivityForResult(cameraIntent, 2);
			} catch (ActivityNotFoundException e) {
				Log.d(logTag, "cannot take picture", e);
			}
			menuPanel.setVisibility(View.GONE);
		} else if (v == closeButton){
			this.finish();
		} else if (v == aSwitchButton) {
			// Any value other than 0 counts as on, so an unexpected value is turned off on the
			// first tap. The button background follows the new state.
			if (aSwitch.equals("0")) {
				aSwitchButton.setBackgroundResource(R.drawable.topic_tag_on);
				aSwitch = "1";
			} else {
				aSwitchButton.setBackgroundResource(R.drawable.topic_tag_off);
				aSwitch = "0";
			}
		} else if (v == fSwitchButton) {
			// Same toggle for fSwitch and its own button.
			if (fSwitch.equals("0")) {
				fSwitchButton.setBackgroundResource(R.drawable.topic_tag_on);
				fSwitch = "1";
			} else {
				fSwitchButton.setBackgroundResource(R.drawable.topic_tag_off);
				fSwitch = "0";
			}
		}
	}

	/**
	 * Sets up the image loader, finds and wires the views, then fills the form. The Intent, or the
	 * saved state, must supply a_switch and f_switch, because equals is called on both without a
	 * null check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConfig.TAG = logTag;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_section_layout);
		
		imageLoader = ImageLoader.getInstance();
		// Uses the default icon while loading, for an empty URL and on failure. Results are cached
		// in memory and on disk and drawn with a corner radius of 10.
		displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.defaultuser_icon)
        .showImageForEmptyUri(R.drawable.defaultuser_icon)
        .showImageOnFail(R.drawable.defaultuser_icon)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new RoundedBitmapDisplayer(10))
        .build();
		imageFile = new File(Environment.getExternalStorageDirectory() + "/" + 
           	 ImageConfig.tempPicFolder + "/" + ImageConfig.topicPicName);
		hidePanelButton = (Button) findViewById(R.id.hide_panel);
		hidePanelButton.setOnClickListener(this);
		pickImageButton = (Button) findViewById(R.id.pick_image_button);
		pickImageButton.setOnClickListener(this);
		takePhotoButton = (Button) findViewById(R.id.take_photo_button);
		takePhotoButton.setOnClickListener(this);
		menuPanel = (LinearLayout) findViewById(R.id.menu_panel);
		menuPanel.setOnTouchListener(new ModifySectionTouchBlocker());
		nameEdit = (EditText) findViewById(R.id.section_name_edit);
		labelEdit = (EditText) findViewById(R.id.section_label_edit);
		imageView = (ImageView) findViewById(R.id.section_image_view);
		closeButton = (Button) findViewById(R.id.top_left_button);
		submitButton = (Button) findViewById(R.id.top_right_button);
		submitButton.setOnClickListener(this);
		imageView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setOnTouchListener(new ModifySectionTouchBlocker2());
		// Restores text saved by onSaveInstanceState. The fname and label extras are written
		// further down, so they replace this text whenever the Intent is present.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString("title");
			String label = savedInstanceState.getString("content");
			nameEdit.setText(name);
			labelEdit.setText(label);
		}
		aSwitchButton = (Button) findViewById(R.id.a_switch);
		fSwitchButton = (Button) findViewById(R.id.f_switch);
		aSwitchButton.setOnClickListener(this);
		fSwitchButton.setOnClickListener(this);

		
		cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + 
				   			         ImageConfig.tempPicFolder + "/" + ImageConfig.tempPicName));
		if (getIntent() != null) {
			aSwitch = getIntent().getStringExtra("a_switch");
			fSwitch = getIntent().getStringExtra("f_switch");
			// Saved switch states take precedence over the Intent's, so flips made before
			// recreation survive it.
			if (savedInstanceState != null) {
				aSwitch = savedInstanceState.getString("a_switch");
				fSwitch = savedInstanceState.getString("f_switch");
			}
			sectionId = getIntent().getStringExtra("fid");
			label = getIntent().getStringExtra("label");		
			imageUrl = getIntent().getStringExtra("image");	
			// The current picture is only displayed; it is not uploaded unless a new crop sets
			// hasImage.
			if (!TextUtils.isEmpty(imageUrl)) {
				imageLoader.displayImage(imageUrl, imageView, displayOptions, loadingListener);
			}
			nameEdit.setText(getIntent().getStringExtra("fname"));
			labelEdit.setText(label);
			// Backgrounds start from the loaded values, with 0 shown as off and anything else as
			// on.
			if (aSwitch.equals("0")) {
				aSwitchButton.setBackgroundResource(R.drawable.topic_tag_off);
			} else {
				aSwitchButton.setBackgroundResource(R.drawable.topic_tag_on);
			}
			if (fSwitch.equals("0")) {
				fSwitchButton.setBackgroundResource(R.drawable.topic_tag_off);
			} else {
				fSwitchButton.setBackgroundResource(R.drawable.topic_tag_on);
			}
		}
	}

	// Consumes touches so they do not reach the views underneath
	private class ModifySectionTouchBlocker implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return true;
		}

	}

	/**
	 * Attached to loadingLayout, so taps during a request never reach the form beneath.
	 */
	private class ModifySectionTouchBlocker2 implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return true;
		}

	}


	@Override
    public void onWindowAttributesChanged (WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

	// Opens the crop screen on the temp image file
    private void startCrop() {
		Intent intent = new Intent(ModifySection.this, CropImage.class);
		intent.putExtra("image-path", imageFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Requests a scaled 300 by 300 square crop of imageFile, returned under request code 3.
		startActivityForResult(intent, 3);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing, including hasImage.
		if(resultCode != RESULT_OK) return;

		switch (requestCode) {
		case 1:
			InputStream inputStream;
			try {
				// If opening, copying or closing throws, the error is logged and no crop starts.
				inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
				StreamUtils.copy(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCrop();
			} catch (Exception e) {
				Log.e(logTag, "Error while creating temp file", e);
			}
			break;
		case 2:
			startCrop();
			break;
		case 3://这个是剪切图片结束后的调用
			// A crop result without image-path is skipped. Otherwise the cropped file replaces the
			// loaded picture in imageView and is marked for upload.
			if (data.getStringExtra("image-path") == null) {break;}

			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
			imageView.setImageBitmap(bitmap);

			hasImage = true;
			break;
		case 7:
			if(resultCode == 0){
				finish();
			}
			break;
		}
	}
	
	@Override	
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("title", nameEdit.getText().toString());
		savedInstanceState.putString("content", labelEdit.getText().toString());		
		// Switch states are saved so that onCreate can prefer them over the Intent; the chosen
		// picture and hasImage are not saved.
		savedInstanceState.putString("a_switch", aSwitch);
		savedInstanceState.putString("f_switch", fSwitch);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	protected void onResume() {
		super.onResume();
		// Paired MobclickAgent calls here and in onPause bracket each visible period of the
		// screen.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onStop() {
		super.onStop();
	}
}

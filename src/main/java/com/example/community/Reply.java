/*
 * Activity screen for composing a reply to a forum post and sending it to the server. Text can be
 * typed, picked from an emoji popup or dictated through a speech recognizer dialog; one optional
 * image from the gallery or camera and one optional audio recording can be attached. All image
 * paths share the temp file imageFile and the flag hasImage. The recording path shares
 * recordFilePath and the two time fields. On send, submitReply runs on a worker thread, builds a
 * signed multipart POST from those fields plus the intent extras read in onCreate, and reports
 * every outcome through tasks posted back to the UI thread.
 */
package com.example.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.community.app.AppConfig;
import com.community.util.ConfirmDialog;
import com.community.util.HttpClientFactory;
import com.community.util.ImageConfig;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig.RATE;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick dispatches on view identity for every button, and the same instance receives
 * speech recognition results in onResults.
 */
public class Reply extends BaseActivity implements View.OnClickListener,RecognizerDialogListener {

	/**
	 * Copied into the shared static AppConfig.TAG in both onCreate and onResume, so the tag names
	 * this screen whenever it is in front.
	 */
	private String pageName = "FenXiang_First_Page";
	
	private RelativeLayout rootLayout;
	EmojiconEditText contentEditText;
	private ImageView pickImageView;
	private ImageView avatarView;
	private ImageView previewImageView;
	private ImageView faceButtonView;
	private ImageView voiceInputView;
	
	private Button closePickerButton;
	private Button galleryButton;
	private Button cameraButton;
	private LinearLayout pickerLayout;
	private LinearLayout imagePreviewLayout;
	private Button rotateLeftButton;
	private Button rotateRightButton;
	Button deleteButton;
	private Button cancelButton;
	
	Button playButton;
	// 语音转文字
	private RecognizerDialog recognizerDialog;
	
	// 待上传的图片文件
	private File imageFile;
	/**
	 * Set true only when a picked or captured image decodes successfully; it gates both rotate
	 * buttons and whether submitReply attaches the image part.
	 */
	private Boolean hasImage = false;
	/**
	 * These quote and post fields come from intent extras in onCreate; a missing extra leaves the
	 * field null.
	 */
	private String postId;
	private String quoteUserId;
	private String quoteId;
	private String quoteNo;
	private String forumId;
	private String avatarUrl;
	LinearLayout loadingLayout;
	
	private DisplayImageOptions displayOptions;
	
	private Button sendButton;
	private Button backButton;
	
	private ImageLoadingListener imageLoadListener = new ImageFadeInListener();

	/**
	 * 提交回复内容至服务器
	 */
	final Boolean submitReply(Context context){
		// Blocking network I/O, so it must not run on the main thread; onClick starts it through a
		// new Thread. The shown paths all return false, so the outcome is reported only through
		// the UI-thread task each branch posts. A SocketException from the availability check is
		// only printed, and the request then goes ahead.
		try {
			if(!NetworkUtils.isNetworkAvailable(this)){
				runOnUiThread(new NetworkUnavailableTask(this));
				return false;		
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		// 获取HttpClient实例
		DefaultHttpClient httpClient = HttpClientFactory.getHttpClient();
		HttpPost httpPost = new HttpPost("http://bbs.community.example/api/http/setForumPostsReply.aspx");
		 
		// 设置超时
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 60000);
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		
		// 获取用户的id
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Empty string when no user id has been stored.
		String userId = preferences.getString("id", "");
		
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Key and timestamp default to empty when absent; both feed the sign part below.
		String key = preference.getString("key_from_server", "");
		String timestamp = preference.getString("timeStamp", "");
		
		try {
			// 将要发送的数据加入http包中
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("uid", new StringBody(userId));
			multipartEntity.addPart("pid", new StringBody(this.postId));
			multipartEntity.addPart("fid", new StringBody(forumId));
			// Only the content part is given an explicit UTF-8 charset, so emoji and non-ASCII
			// text survive; the other parts use StringBody's default.
			multipartEntity.addPart("content", new StringBody(contentEditText.getText().toString(), Charset.forName("UTF-8")));
			multipartEntity.addPart("quoteUserID", new StringBody(this.quoteUserId));
			multipartEntity.addPart("quoteID", new StringBody(this.quoteId));
			multipartEntity.addPart("quoteNO", new StringBody(this.quoteNo));
			multipartEntity.addPart("timestamp", new StringBody(timestamp));
			// The signature is MD5 of userId, postId, key and timestamp joined with no separator,
			// then upper-cased; for example uid "12" with pid "3" gives the same input as uid "1"
			// with pid "23".
			multipartEntity.addPart("sign", new StringBody(Md5Util.md5(userId + postId + key + timestamp).toUpperCase()));
			
			// 上传图片
			if(this.hasImage){
				multipartEntity.addPart("image", new FileBody(imageFile));
			}
			// 上传录音，时长以秒计
			if(!TextUtils.isEmpty(recordFilePath)){
				multipartEntity.addPart("mp3", new FileBody(new File(recordFilePath)));
				multipartEntity.addPart("mp3_duration", new StringBody("" + (recordStartTime - recordedTime) / 1000));
			}
			// 设置HttpPost请求参数
			httpPost.setEntity(multipartEntity);
			// 发送数据
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String jsonString = EntityUtils.toString(httpResponse.getEntity());
			
			// 服务器的回复是json格式的
			JSONObject jsonObject;
			// A body that is not JSON posts ReplyJsonErrorTask and returns at once.
			try{
			    jsonObject = new JSONObject(jsonString);
			}catch(JSONException e){
				runOnUiThread(new ReplyJsonErrorTask(this));
				return false;
			}
			
			// getString throws JSONException when a key is missing; that falls to the generic
			// Exception handler and ReplyFailTask.
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			
			// "1" means success; any other ret shows the server's msg text in the toast.
			if(ret.equalsIgnoreCase("1")){
				runOnUiThread(new ReplySuccessTask(this, context));
			}else{
				// 用远程传回来的值替换Toast显示的内容
				runOnUiThread(new ReplyToastTask(this, context, msg));
			}
			
		}catch (ClientProtocolException e) {
			
			// Catch order matters: the two specific handlers must precede the generic Exception
			// catch, which takes all remaining I/O and JSON errors.
			e.printStackTrace();
			runOnUiThread(new ReplyErrorTask(this, e));
			
		} catch (ConnectTimeoutException e) {
			
			e.printStackTrace();
			runOnUiThread(new ReplyTimeoutTask(this));
			
		} catch (Exception e) {
			
			e.printStackTrace();
			runOnUiThread(new ReplyFailTask(this, e, context));
			
		}
		
		return false;
	}

	private void hideAudioPanel(){
		// Slides the panel down by its own height over 500 ms; visibility goes to GONE right after
		// the animation starts.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		audioLayout.startAnimation(animationSet);
		audioLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Wires every view to this listener, reads the reply target from the intent, restores any
	 * saved draft and builds the emoji popup last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.TAG = pageName;
		
		// The single temp image file shared by the camera output, the gallery copy, the rotations
		// and the upload, so only one image can be attached at a time.
		imageFile = new File(
				Environment.getExternalStorageDirectory()
						+ "/" + ImageConfig.tempPicFolder + "/"
						+ ImageConfig.topicPicName);
		
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.reply);
		
		 emojiToggleView = (ImageView)findViewById(R.id.toggle_emoji);
		 emojiToggleView.setOnClickListener(this);
		// 表情选择框
		 
		 rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
		 closePickerButton = (Button)findViewById(R.id.close_picker);
		 closePickerButton.setOnClickListener(this);
		 galleryButton = (Button)findViewById(R.id.from_gallery);
		 galleryButton.setOnClickListener(this);
		 cameraButton = (Button)findViewById(R.id.from_camera);
		 cameraButton.setOnClickListener(this);
		 pickerLayout = (LinearLayout)findViewById(R.id.picker_layout);
		 pickerLayout.setOnTouchListener(new ReplyTouchListener(this));
		
		 imagePreviewLayout = (LinearLayout)findViewById(R.id.image_tool_layout);
		 rotateLeftButton = (Button)findViewById(R.id.rotate_left_all);
		 rotateRightButton = (Button)findViewById(R.id.rotate_right_all);
		 rotateLeftButton.setOnClickListener(this);
		 rotateRightButton.setOnClickListener(this);
		 // The bottom bar is registered as a click target, but its onClick branch is empty.
		 bottomBarLayout = (LinearLayout)findViewById(R.id.main_bottom_bar_layout);
		 bottomBarLayout.setOnClickListener(this);
		 contentEditText = (EmojiconEditText)findViewById(R.id.submit_topic_content);
		 pickImageView = (ImageView)findViewById(R.id.pick_image);
		 avatarView = (ImageView)findViewById(R.id.section_tou_xiang);
		 faceButtonView = (ImageView)findViewById(R.id.face_button);
		 previewImageView = (ImageView)findViewById(R.id.preview_image);
		 backButton = (Button)findViewById(R.id.back_button);
		 sendButton = (Button)findViewById(R.id.send_button);
		 
		 // 绑定按钮点击事件
		 sendButton.setOnClickListener(this);
		 pickImageView.setOnClickListener(this);
		 previewImageView.setOnClickListener(this);
		 faceButtonView.setOnClickListener(this);
		 backButton.setOnClickListener(this);
		
		// 获取上一个页面传过来的参数
		Intent intent = this.getIntent();
		postId = intent.getStringExtra("pid");
		quoteUserId = intent.getStringExtra("quoteUserID");
		quoteId = intent.getStringExtra("quoteID");
		quoteNo = intent.getStringExtra("quoteNO");
		forumId = intent.getStringExtra("fid");
		
		voiceInputView = (ImageView)findViewById(R.id.voice_input);
		voiceInputView.setOnClickListener(this);
		
		audioToggleView = (ImageView)findViewById(R.id.toggle_audio);
		audioToggleView.setOnClickListener(this);
		
		// The avatar is loaded only when the URL is non-empty and not the bare site root;
		// otherwise the default header drawable is used.
		avatarUrl = intent.getStringExtra("section_tou_xiang_url"); 
		
		if(avatarUrl != null && avatarUrl.length() > 0 && !avatarUrl.equals("http://bbs.community.example/")){
			
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayOptions, imageLoadListener);
			
		}else{
			avatarView.setImageResource(R.drawable.header_icon_default);
		}
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		loadingLayout.setOnTouchListener(new ConsumeTouchListener(this));
		
		// 读取缓存的草稿
		if(savedInstanceState != null){
			savedInstanceState.getString("title");
			String content = savedInstanceState.getString("content");
			contentEditText.setText(content);
		}
		
		contentEditText.setOnTouchListener(new DismissPopupTouchListener(this));
		
		// 语音录制
		audioLayout = (LinearLayout)findViewById(R.id.audio_layout);
		recordButton = (Button)findViewById(R.id.record);
		playButton = (Button)findViewById(R.id.playRecord);
		deleteButton = (Button)findViewById(R.id.deleteRecord);
		cancelButton = (Button)findViewById(R.id.closeAudioLayout);
		
		recordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		
		// Built at the end of onCreate; onClick and onKeyDown both call isShowing on it.
		emojiPopup = new EmojiconsPopup(rootLayout, this);
		emojiPopup.setOnEmojiconClickedListener(new EmojiInsertListener(this));
		emojiPopup.setOnEmojiconBackspaceClickedListener(new BackspaceKeyListener(this));
	}
	
	EmojiconsPopup emojiPopup;
	FileOutputStream fos;
	AudioRecord audioRecord;
	boolean  recordStopped;
	private LinearLayout bottomBarLayout;
	
	int sampleRate = 11025;
	
	/**
	 * 调用此方法以便重新录制
	 */
	public final void resetRecordState(){
		// Clears recordStopped and stamps recordStartTime with the current time in milliseconds.
		recordStopped = false;
		recordStartTime = System.currentTimeMillis();
	}
	
	/**
	 * 结束录音
	 */
	void stopRecord(){
		recordStopped = true;
	}
	
	/**
	 * 在主线程中执行录音相关的界面任务
	 */
	void updateRecordUi(){
		// Posts RecordUiTask so that record UI changes happen on the main thread even when called
		// from the recording thread.
		runOnUiThread(new RecordUiTask(this));
	}
	
	/**
	 * 录音开始：置录音标志（recordStopped为true时录音循环继续，完成录音时resetRecordState将其置回false），并更新录音按钮的状态
	 */
	static void showRecordingState(Reply reply){
		reply.recordStopped = true;
		reply.updateRecordUi();
	}
	
	private LinearLayout audioLayout;
	private Button recordButton;
	private ImageView audioToggleView;
	private ImageView emojiToggleView;
	/**
	 * Null or empty means there is no recording; TextUtils.isEmpty treats both cases the same here
	 * and in submitReply.
	 */
	private String recordFilePath;
	private MediaPlayer mediaPlayer;
	long recordedTime;
	long recordStartTime;
	
	/**
	 * Each branch matches one view; views not listed fall through with no effect.
	 */
	@Override
	public void onClick(View v) {
		if(v == sendButton){
			// 发布回复
			String content = contentEditText.getText().toString();
			// The network work is handed to a new thread because Android rejects network calls on
			// the main thread; the loading layout is shown first so it is visible while the
			// request runs.
			if(content == null || content.length() == 0){
				Toast.makeText(this, "内容不能为空哦", Toast.LENGTH_SHORT).show();
			}else{
				// 显示loading...
				loadingLayout.setVisibility(View.VISIBLE);
				new Thread(new ReplyRunnable(this)).start();
			}
		}else if(v == pickImageView || v == previewImageView){
			// Made visible before the animation starts so the slide-up, from one own-height below
			// into place, is drawn.
			pickerLayout.setVisibility(View.VISIBLE);
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			pickerLayout.startAnimation(animationSet); 
		}else if(v == closePickerButton){
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			pickerLayout.startAnimation(animationSet);
			// Hidden at once; the slide-down animation runs on the already-hidden view.
			pickerLayout.setVisibility(View.GONE);
		}else if(v == galleryButton){
			// Request code 1 is handled by case 1 of onActivityResult.
			Intent xiangceIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
			startActivityForResult(xiangceIntent, 1);
			pickerLayout.setVisibility(View.GONE);
		}else if(v == cameraButton){
			// The camera writes the full image straight to imageFile through EXTRA_OUTPUT, so case
			// 2 reads that file rather than the result Intent; request code 2.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra( "scale", true);
			cameraIntent.putExtra("noFaceDetection", true);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(cameraIntent, 2);
			pickerLayout.setVisibility(View.GONE);
		}else if(v == faceButtonView || v == bottomBarLayout){
			
		}else if(v == backButton){
			finish();
		}else if(v == voiceInputView){
			
			// Hides the keyboard and the emoji popup first so the dialog is not covered. The
			// recognizer is created once and reused, while the engine and the 16 kHz rate are set
			// again before every show; text comes back through onResults.
			NetworkUtils.hideKeyboard(this);
			
			if(emojiPopup.isShowing()){
				emojiPopup.dismiss();
			}
			
			if(recognizerDialog == null){
				recognizerDialog = new RecognizerDialog(this, "appid=YOUR_IFLYTEK_APP_ID");
				recognizerDialog.setListener(this);
			}
			
			recognizerDialog.setEngine("sms", null, null);
			recognizerDialog.setSampleRate(RATE.rate16k);
			recognizerDialog.show();
			
		}else if(v == rotateLeftButton){
			// 左边旋转图片 逆时针方向旋转，90度
			if(hasImage){
				BitmapFactory.Options options = new BitmapFactory.Options();
				try{
					NetworkUtils.rotateImage(imageFile.getPath(), -90.0f);
					
					FileInputStream fis = new FileInputStream(imageFile);
					
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					
					options.inPurgeable = true;
					options.inInputShareable = true;
					
					Bitmap cameraBitmap = BitmapFactory.decodeStream(fis, null, options);
					previewImageView.setImageBitmap(cameraBitmap);
					
				} catch (FileNotFoundException e) {
					
					e.printStackTrace();
				   
				} catch (OutOfMemoryError e) {
					
				}
			}
		}else if(v == rotateRightButton){
			// 右边旋转图片 顺时针方向旋转，90度
			if(hasImage){
				BitmapFactory.Options options = new BitmapFactory.Options();
				try{
					NetworkUtils.rotateImage(imageFile.getPath(), 90.0f);
					
					FileInputStream fis = new FileInputStream(imageFile);
					
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					
					options.inPurgeable = true;
					options.inInputShareable = true;
					
					Bitmap cameraBitmap = BitmapFactory.decodeStream(fis, null, options);
					previewImageView.setImageBitmap(cameraBitmap);
					
				} catch (FileNotFoundException e) {
					
					e.printStackTrace();
				   
				} catch (OutOfMemoryError e) {
					
				}
			}
		}else if(v == emojiToggleView){
			
			// Shown only if not already up; it is dismissed by the back key or the voice input
			// button.
			if(!emojiPopup.isShowing()){
				
				emojiPopup.showAtBottom();
			}
		}else if(v == audioToggleView){
			
			// Play and delete are offered only when a recording path is set.
			if(TextUtils.isEmpty(recordFilePath)){
				
				playButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}else{
				playButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			}
			
			audioLayout.setVisibility(View.VISIBLE);
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			audioLayout.startAnimation(animationSet);
			
		}else if(v == cancelButton){
			
			hideAudioPanel();
		}else if(v == recordButton){
			
			// The panel is hidden first, and recording is refused unless external storage is
			// mounted. Each recording gets a new .aac file named by the current time in
			// milliseconds, with its folder created if needed. If the file cannot be opened, the
			// path is cleared, so play, delete and the upload all treat it as having no recording.
			hideAudioPanel();
			
			if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			try {
				recordFilePath = "/mnt/sdcard/appdata/" + System.currentTimeMillis() + ".aac";
				new File(recordFilePath).getParentFile().mkdirs(); // 录音文件夹不存在时先创建
				fos = new FileOutputStream(recordFilePath);
				
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
				recordFilePath = "";
				Toast.makeText(this, "无法创建录音文件！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The confirm dialog is turned into a recording indicator: cancel and title are
			// hidden, the confirm button becomes "finish recording", and both the click listener
			// and AudioRecordTask2 are given this dialog.
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.show();
			
			final Button cancelRecordButton = confirmDialog.getCancelButton();
			final View titleView = confirmDialog.getContentView();
			cancelRecordButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			final Button confirmButton = confirmDialog.getConfirmButton();
			confirmButton.setText("完成录音");
			
			final TextView messageView = confirmDialog.getMessageView();
			messageView.setText("正在录音，最多允许录60秒!");
			
			confirmButton.setOnClickListener(new ReplyDismissClickListener(this, confirmDialog));
			
			System.out.println("fos = " + fos);
			new Thread(new AudioRecordTask2(this, confirmDialog)).start();
			
		}else if(v == playButton){
			
			hideAudioPanel();
			
			// A new player is created on each press and played synchronously from the current
			// recording path; errors are only printed.
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(recordFilePath);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else if(v == deleteButton){
			
			hideAudioPanel();
			
			// Clearing the path and both times makes submitReply skip the audio parts and the
			// panel hide play and delete.
			recordFilePath = "";
			recordedTime = 0; // 已录制的时间
			recordStartTime = 0; // 录制的开始时间
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        // MobclickAgent pause and resume calls are paired across onPause and onResume.
        MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every resume, not only in onCreate, so the static tag names this screen
		// after a return from another one.
		AppConfig.TAG = pageName;
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 保存用户的草稿
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under "content", the key onCreate reads back.
		outState.putString("content", contentEditText.getText().toString());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK results are handled; a cancelled pick or capture changes nothing.
		if (resultCode == RESULT_OK) {
			
			// 图片的二进制文件流
			FileInputStream fileInputStream = null;
			
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// Copies the chosen image into imageFile and stops if the copy returns null. A
					// bounds-only decode runs first, then the flag is reset for the full decode.
					// hasImage and the tool layout are set only when that decode gives a bitmap.
					Uri selectedImage = data.getData();
					try{
						String filePath = NetworkUtils.copyImageFromUri(this, imageFile.getPath(), selectedImage);
						if(filePath == null){
							break;
						}
						
						try{
							fileInputStream = new FileInputStream(new File(imageFile.getPath()));
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imageFile.getPath(), options);
							int imageWidth = options.outWidth;
							int imageHeight = options.outHeight;
							options.inJustDecodeBounds = false;
							Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
							
							if (bitmap != null) {
								previewImageView.setImageBitmap(bitmap);
								hasImage = true;
								imagePreviewLayout.setVisibility(View.VISIBLE);
							}
						}catch (FileNotFoundException e) {
							
							e.printStackTrace();
							
						}catch (OutOfMemoryError e) {

						}
					}catch (Exception e) {
						
						e.printStackTrace();
						
					}
				}
				
				break;
			case 2: // 使用相机拍照
				if (resultCode == RESULT_OK) {
					// Works on the file the camera already wrote; a null result aborts without
					// changing hasImage.
					String filePath = NetworkUtils.prepareCapturedImage(imageFile.getPath());
					if(filePath == null){
						break;
					}
					
					try {
						
						fileInputStream = new FileInputStream(new File(imageFile.getPath()));
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(imageFile.getPath(), options);
						int imageWidth = options.outWidth;
						int imageHeight = options.outHeight;
						options.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
						
						if (bitmap != null) {
							previewImageView.setImageBitmap(bitmap);
							hasImage = true;
							imagePreviewLayout.setVisibility(View.VISIBLE);
						}
					} catch (FileNotFoundException e) {

						e.printStackTrace();
						
					}catch (OutOfMemoryError e) {

					}
				}
				
				break;
			case 7:
				if (resultCode == 0) {
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 处理系统返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back first closes an open emoji popup and consumes the key; only when no popup is open
		// does the default handling run.
		boolean status = false; 
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(emojiPopup.isShowing()){
				emojiPopup.dismiss();
				status = true;
			}else{
				status = super.onKeyDown(keyCode, event); 
			}
		}else{
			status = super.onKeyDown(keyCode, event);
		}
		
		return status;
	}
	
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	    super.onWindowAttributesChanged(params);
	}

	/**
	 * Joins the text of every result in this batch and appends it, so several batches add up in
	 * the editor; the caret is moved to the end afterwards.
	 */
	@Override
	public void onResults(ArrayList results, boolean isLast) {
		
		StringBuilder stringBuilder = new StringBuilder();
		
		for (RecognizerResult recognizerResult : (ArrayList<RecognizerResult>)results) {
			
			stringBuilder.append(recognizerResult.text);
		}
		
		contentEditText.append(stringBuilder);
		contentEditText.setSelection(contentEditText.length());
	}

	/**
	 * Empty, so recognizer errors and the end of a session cause no UI change.
	 */
	@Override
	public void onEnd(SpeechError error) {
	
	}
}

/*
 * Collects a topic title, body, optional photo and optional voice recording, then sends them as
 * one signed multipart POST to the forum server. onCreate routes every clickable view to onClick,
 * which picks its branch by view identity: opening or hiding panels, choosing or capturing a
 * photo, recording, playing or deleting audio, speech input, emoji input, loading forum labels,
 * and submitting. Photo state is shared through photoFile and hasPhoto. The gallery copy, the
 * camera output and the rotations all write that same file. Audio state lives in audioPath and the
 * two record timestamps, and the submit branch reads all of these fields when it builds the
 * request.
 */
package com.example.community;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.community.api.ForumLabelLoader;
import com.community.callback.TextResultCallback;
import com.community.config.AppConfig;
import com.community.util.ConfirmDialog;
import com.community.util.ImageConfig;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig.RATE;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Acts as its own click listener, speech-recognition listener and label-loading callback, so the
 * results of all three come back into this class.
 */
public class PostTopic extends BaseActivity implements View.OnClickListener,
		RecognizerDialogListener,TextResultCallback {

	private String tag = "PostTopic";
	EditText titleEdit;
	EditText contentEdit;
	LinearLayout loadingLayout;
	private Button submitButton;
	private ImageView attachButton;
	private ImageView photoView;
	private ImageView closeImage;
	private Button backButton;
	private String sectionIconUrl;
	private String forumId;
	private ImageView sectionIcon;
	private String cityId;
	int mode = 0;
 
	private RequestQueue requestQueue;

	private File photoFile;
	private DisplayImageOptions imageOptions;
	private Boolean hasPhoto = false;

	private LinearLayout sharePanel, imagePreviewLayout;
	private ImageView shareButton;
	private Button hideSharePanelButton;
	private Button pickImageButton, takePhotoButton;
	private LinearLayout overlay;
	private Button rotateLeftButton, rotateRightButton;

	private ImageView emojiButton;
	private RelativeLayout rootLayout;
	private EmojiconsPopup emojiPopup;
	private ImageView audioButton;
	private ImageView voiceButton;

	private RecognizerDialog speechDialog;
	/**
	 * Chooses which field gets recognized speech: onResults appends to the title for
	 * EDIT_TARGET_TITLE and to the content for EDIT_TARGET_CONTENT. Any other value drops the
	 * text.
	 */
	int speechTarget = EDIT_TARGET_TITLE;
	private static final int EDIT_TARGET_TITLE = 1;
	private static final int EDIT_TARGET_CONTENT = 2;
	private LinearLayout audioPanel;
	private Button recordButton;
	private Button playButton;
	private Button deleteAudioButton;
	private Button closeAudioPanelButton;
	boolean recording;
	private MediaPlayer mediaPlayer;

	private TagChoiceHandler handler;
	/**
	 * Comma-split forum labels filled by onResult and handed on through handler.
	 */
	String[] labels;

	AudioRecord audioRecord;
	int sampleRate = 11025;
	
	private ImageLoadingListener imageLoadListener = new DisplayedImageFadeListener();

	/**
	 * Slides the audio panel down by its own height (Y offset 0 to 1.0) over 500 ms, then sets it
	 * GONE.
	 */
	private void hideAudioPanel() {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		audioPanel.startAnimation(set);
		audioPanel.setVisibility(View.GONE);
	}

	/**
	 * A null or empty value means no recording exists. It decides whether play and delete are
	 * offered and whether an mp3 part is sent.
	 */
	private String audioPath;
	FileOutputStream recordOutput;

	/**
	 * Submit turns these into mp3_duration in whole seconds, using integer division by 1000.
	 */
	long recordStartTime, recordEndTime;

	/**
	 * Ends a recording: it stamps the end time used for the uploaded duration and clears the
	 * recording flag.
	 */
	public final void resetRecordTime() {
		recordEndTime = System.currentTimeMillis();
		recording = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.TAG = tag;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.post_topic);
		// One fixed temp path, so every new pick or capture overwrites the previous photo.
		photoFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ ImageConfig.tempPicFolder + "/" + ImageConfig.topicPicName);

		requestQueue = Volley.newRequestQueue(this.getApplicationContext());
		handler = new TagChoiceHandler(this);

		emojiButton = (ImageView) findViewById(R.id.post_topic_emoji_button);
		emojiButton.setOnClickListener(this);
		rootLayout = (RelativeLayout) findViewById(R.id.root_view);
		audioButton = (ImageView) findViewById(R.id.post_topic_audio_btn);
		audioButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.title_right_btn);
		shareButton.setOnClickListener(this);

		hideSharePanelButton = (Button) findViewById(R.id.share_panel_hide_button);
		hideSharePanelButton.setOnClickListener(this);
		pickImageButton = (Button) findViewById(R.id.share_pick_image_button);
		pickImageButton.setOnClickListener(this);
		takePhotoButton = (Button) findViewById(R.id.share_take_photo_button);
		takePhotoButton.setOnClickListener(this);

		sharePanel = (LinearLayout) findViewById(R.id.shareable_list);
		sharePanel.setOnTouchListener(new PostTopicTouchListener(this));

		overlay = (LinearLayout) findViewById(R.id.overlay);
		overlay.setOnClickListener(this);

		titleEdit = (EditText) findViewById(R.id.edit_title);
		contentEdit = (EditText) findViewById(R.id.edit_text_2);
		titleEdit.setOnTouchListener(new InputFocusTouchListener(this));

		imagePreviewLayout = (LinearLayout) findViewById(R.id.post_topic_image_preview_panel);
		rotateLeftButton = (Button) findViewById(R.id.post_topic_image_preview_rotate_left_button);
		rotateRightButton = (Button) findViewById(R.id.post_topic_image_preview_rotate_right_button);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);

		contentEdit.setOnTouchListener(new ContentFocusTouchListener(this));
		voiceButton = (ImageView) findViewById(R.id.post_topic_voice_btn);
		voiceButton.setOnClickListener(this);
		attachButton = (ImageView) findViewById(R.id.attach_btn);
		sectionIcon = (ImageView) findViewById(R.id.title_icon);
		closeImage = (ImageView) findViewById(R.id.close_image);
		photoView = (ImageView) findViewById(R.id.image_preview);
		backButton = (Button) findViewById(R.id.title_left_btn);
		submitButton = (Button) findViewById(R.id.submit_btn);

		submitButton.setOnClickListener(this);
		attachButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		backButton.setOnClickListener(this);

		Intent intent = getIntent();
		forumId = intent.getStringExtra("section_id");
		sectionIconUrl = intent.getStringExtra("section_tou_xiang_url");

		// The section icon is fetched only for a non-empty URL that is not the bare server root.
		// Any other value shows the default drawable.
		if (null != sectionIconUrl && sectionIconUrl.length() > 0
				&& !"http://bbsapi.community.example/".equals(sectionIconUrl))
			ImageLoader.getInstance().displayImage(sectionIconUrl, sectionIcon, imageOptions,imageLoadListener);
		else
			sectionIcon.setImageResource(R.drawable.zhu_ye);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_wait);
		loadingLayout.setOnTouchListener(new NoOpTouchListener(this));
		// Only the two text fields are restored after recreation, matching what
		// onSaveInstanceState stores. Photo and audio state are not restored.
		if (savedInstanceState != null) {
			String title = savedInstanceState.getString("title");
			String content = savedInstanceState.getString("content");
			titleEdit.setText(title);
			contentEdit.setText(content);
		}

		audioPanel = (LinearLayout) findViewById(R.id.post_topic_audio_panel);
		recordButton = (Button) findViewById(R.id.post_topic_record_button);
		playButton = (Button) findViewById(R.id.post_topic_play_button);
		deleteAudioButton = (Button) findViewById(R.id.post_topic_delete_button);
		closeAudioPanelButton = (Button) findViewById(R.id.post_topic_close_panel_button);
		recordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		deleteAudioButton.setOnClickListener(this);
		closeAudioPanelButton.setOnClickListener(this);

		// The emoji popup is anchored to the root layout so it can be shown at the bottom of the
		// screen.
		emojiPopup = new EmojiconsPopup(rootLayout, this);
		emojiPopup.setOnEmojiconClickedListener(new EmojiconClickListener(this));
		emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiconBackspaceListener(this));
	}

	/**
	 * When null or empty, submit sends an empty "label" value rather than leaving the field out.
	 */
	String labelText;

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			String title = titleEdit.getText().toString();
			// Validation runs in the order title, content, forum. The first failure shows a toast
			// and returns before the loading overlay appears.
			if (title == null || title.length() == 0) {
				Toast.makeText(PostTopic.this, "标题不能为空哦", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String content = contentEdit.getText().toString();
			if (content == null || content.length() == 0) {
				Toast.makeText(PostTopic.this, "内容不能为空哦", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (forumId == null || forumId.length() == 0) {
				Toast.makeText(PostTopic.this, "请选择要发布到的版块",Toast.LENGTH_SHORT).show();
				return;
			}
			// The overlay is shown before the network check and hidden again on that early return.
			loadingLayout.setVisibility(View.VISIBLE);
			try {
				if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					loadingLayout.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getString(R.string.page_load_error_info),
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (SocketException e) {
				loadingLayout.setVisibility(View.GONE);
				e.printStackTrace();
			}

			RequestParams requestParams = new RequestParams();
			SharedPreferences userInfo = getSharedPreferences("user",
					MODE_PRIVATE);
			final String userId = userInfo.getString("id", "");

			SharedPreferences serverKeyShared = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Server key and timestamp come from default preferences and fall back to "" when
			// missing. Both feed the signature below.
			String k = serverKeyShared.getString("key_from_server", "");
			String timeStamp = serverKeyShared.getString("timeStamp", "");
			String topicTitle = titleEdit.getText().toString();

			// The image part is added only after a preview was decoded successfully. If the file
			// is missing, the stack trace is printed and the post goes out without an image.
			if (hasPhoto) {
				try {
					requestParams.put("image", photoFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			requestParams.put("uid", userId);
			requestParams.put("forumID", forumId);
			if (!TextUtils.isEmpty(labelText))
				requestParams.put("label", labelText);
			else
				requestParams.put("label", "");
			requestParams.put("title", topicTitle);
			requestParams.put("content", contentEdit.getText().toString());
			requestParams.put("quotePostsID", "0");
			requestParams.put("timestamp", timeStamp);

			if (!TextUtils.isEmpty(audioPath)) {
				try {
					requestParams.put("mp3", new File(audioPath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Division binds tighter than +, so the seconds are computed before string
				// concatenation. For example, start 1000 and end 15500 give 14500 / 1000 = 14,
				// sent as "14".
				requestParams.put("mp3_duration", "" + (recordEndTime - recordStartTime)
						/ 1000);
			}
			// request signature: upper-case MD5 over uid, title, forum id, server key and timestamp
			String k_md5 = Md5Util.md5(userId + topicTitle
					+ forumId + k + timeStamp).toUpperCase();
			requestParams.put("sign", k_md5);

			// This branch does not hide the loading overlay after sending. The response goes to
			// PostResponseHandler.
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient
					.post("http://bbsapi.community.example/api/http/setForumPosts.aspx",
							requestParams, new PostResponseHandler(PostTopic.this));
		} else if (v == attachButton || v == photoView) {
			// Slides the share panel up from one panel height below its position into place over
			// 500 ms.
			sharePanel.setVisibility(View.VISIBLE);
			AnimationSet set = new AnimationSet(true);
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			set.addAnimation(animation);
			sharePanel.startAnimation(set);
		} else if (v == hideSharePanelButton) {
			AnimationSet set = new AnimationSet(true);
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			animation.setDuration(500);
			set.addAnimation(animation);
			sharePanel.startAnimation(set);
			sharePanel.setVisibility(View.GONE);
		} else if (v == pickImageButton) {
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 1 is handled by case 1 of onActivityResult.
			startActivityForResult(pickIntent, 1);
			sharePanel.setVisibility(View.GONE);
		} else if (v == takePhotoButton) {
			String action = MediaStore.ACTION_IMAGE_CAPTURE;
			Intent i = new Intent(action);
			i.putExtra("scale", true);
			i.putExtra("noFaceDetection", true);
			Uri u = Uri.fromFile(photoFile);
			i.putExtra(MediaStore.EXTRA_OUTPUT, u);
			// The camera writes straight into photoFile through EXTRA_OUTPUT. Request code 2 is
			// handled by case 2.
			startActivityForResult(i, 2);
			sharePanel.setVisibility(View.GONE);
		} else if (v == closeImage || v == overlay) {
			// these views only swallow the click
		} else if (v == backButton) {
			PostTopic.this.finish();
		} else if (v == shareButton) {
			// The overlay stays up until onResult, which hides it whether loading succeeds or
			// fails.
			loadingLayout.setVisibility(View.VISIBLE);
			ForumLabelLoader loader = new ForumLabelLoader(
					getApplicationContext(), requestQueue);
			loader.setListener(PostTopic.this);
			loader.loadForumLabels(forumId);
		} else if (v == voiceButton) {
			// The keyboard and emoji popup are closed first so they do not cover the dialog. The
			// dialog is created once and reused, while engine and sample rate are set again on
			// every show.
			NetworkUtils.hideKeyboard(this);
			if (emojiPopup.isShowing()) {
				emojiPopup.dismiss();
			}
			if (speechDialog == null) {
				speechDialog = new RecognizerDialog(PostTopic.this,
						"appid=YOUR_IFLYTEK_APPID");
				speechDialog.setListener(PostTopic.this);
			}
			speechDialog.setEngine("sms", null, null);
			speechDialog.setSampleRate(RATE.rate16k);
			speechDialog.show();
		} else if (v == rotateLeftButton) {
			if (hasPhoto) {
				Bitmap bitmap;
				BitmapFactory.Options opt = new BitmapFactory.Options();

				try {
					// Rotation rewrites the file on disk and then re-decodes it, so the uploaded
					// image is the rotated one. Turns add up: four presses return to the start.
					// RGB_565 uses 2 bytes per pixel instead of 4. On OutOfMemoryError the old
					// preview stays.
					NetworkUtils.rotateImage(photoFile.getPath(), -90.0f);
					FileInputStream fs = new FileInputStream(photoFile);
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					bitmap = BitmapFactory.decodeStream(fs, null, opt);
					photoView.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
				}
			}
		} else if (v == rotateRightButton) {
			if (hasPhoto) {
				Bitmap bitmap;
				BitmapFactory.Options opt = new BitmapFactory.Options();

				try {
					// Same as the left rotation, but +90 degrees.
					NetworkUtils.rotateImage(photoFile.getPath(), 90.0f);
					FileInputStream fs = new FileInputStream(photoFile);
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					bitmap = BitmapFactory.decodeStream(fs, null, opt);
					photoView.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
				}
			}
		} else if (v == emojiButton) {
			if (!emojiPopup.isShowing())
				emojiPopup.showAtBottom();
		} else if (v == audioButton) {
			// Play and delete are offered only when a recording path exists.
			if (TextUtils.isEmpty(audioPath)) {
				playButton.setVisibility(View.GONE);
				deleteAudioButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
				deleteAudioButton.setVisibility(View.VISIBLE);
			}
			audioPanel.setVisibility(View.VISIBLE);
			AnimationSet set = new AnimationSet(true);
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			set.addAnimation(animation);
			audioPanel.startAnimation(set);
		} else if (v == closeAudioPanelButton) {
			hideAudioPanel();
		} else if (v == recordButton) {
			hideAudioPanel();
			// Recording needs mounted external storage. The audio panel has already been hidden
			// when this check fails.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(PostTopic.this, "请插入SD卡！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			try {
				// The file is named by the current millisecond time, so each recording gets a new
				// file. The parent folder is created first because FileOutputStream cannot open a
				// path whose folder is missing.
				audioPath = "/mnt/sdcard/raldador/"
						+ System.currentTimeMillis() + ".aac";
				new File(audioPath).getParentFile().mkdirs(); // 录音文件夹不存在时先创建
				recordOutput = new FileOutputStream(audioPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Clearing the path on failure keeps submit from attaching a file that was never
				// created.
				audioPath = "";
				Toast.makeText(PostTopic.this, "无法创建录音文件！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The dialog is cut down to a single confirm button. AudioRecordTask does the
			// recording on a background thread, with this activity and the dialog handed to it.
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.show();
            Button cancelButton = confirmDialog.getCancelButton();
            View contentView = confirmDialog.getContentView();
            cancelButton.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
			Button confirmButton = confirmDialog.getConfirmButton();
			confirmButton.setText("完成录音");
			confirmDialog.getMessageView().setText("正在录音，最多允许录60秒!");
			confirmButton.setOnClickListener(new DismissClickListener(PostTopic.this,
					confirmDialog));
			System.out.println("fos = " + recordOutput);
			new Thread(new AudioRecordTask(PostTopic.this, confirmDialog)).start();
		} else if (v == playButton) {
			hideAudioPanel();
			// A new MediaPlayer is made on each press. prepare() runs synchronously on the UI
			// thread, and any failure is only printed. onStop stops the most recent player.
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(audioPath);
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
		} else if (v == deleteAudioButton) {
			hideAudioPanel();
			// Clearing the path and both timestamps drops the mp3 part and duration from the next
			// submit. The file on disk is not removed.
			audioPath = "";
			recordStartTime = recordEndTime = 0;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("title", titleEdit.getText().toString());
		outState.putString("content", contentEdit.getText().toString());

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			Bitmap bitmap;
			Uri uri;
			BitmapFactory.Options opt;
			FileInputStream stream;
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					uri = data.getData();
					try {
						// The picked image is copied into photoFile. A null path ends the case and
						// leaves the existing preview as it was.
						String imagePath = NetworkUtils.copyImageFromUri(
								this, photoFile.getPath(), uri);
						if (imagePath == null)
							break;

						opt = new BitmapFactory.Options();

						try {
							stream = new FileInputStream(
									new File(photoFile.getPath()));
							// The first pass reads only the dimensions, with no pixel memory. The
							// flag must be reset before the real decode, because with it set
							// decodeStream returns no bitmap.
							opt.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(photoFile.getPath(), opt);
							int width = opt.outWidth;
							int height = opt.outHeight;
							opt.inJustDecodeBounds = false;
							bitmap = BitmapFactory.decodeStream(stream, null,
									opt);
							// hasPhoto becomes true only after a bitmap actually decodes. Nothing
							// in this class sets it back to false.
							if (bitmap != null) {
								photoView.setImageBitmap(bitmap);
								hasPhoto = true;
								imagePreviewLayout.setVisibility(View.VISIBLE);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				if (resultCode == RESULT_OK) {
					// The captured file is processed in place. A null result ends the case with no
					// preview.
					if (NetworkUtils.prepareCapturedImage(photoFile
							.getPath()) == null)
						break;
					opt = new BitmapFactory.Options();

					try {
						stream = new FileInputStream(new File(
								photoFile.getPath()));
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoFile.getPath(), opt);
						int width = opt.outWidth;
						int height = opt.outHeight;
						opt.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeStream(stream, null, opt);
						if (bitmap != null) {
							photoView.setImageBitmap(bitmap);
							hasPhoto = true;
							imagePreviewLayout.setVisibility(View.VISIBLE);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
					}
				}
				break;
			case 4:
				if (resultCode == RESULT_OK) {
					// With no data, a toast is shown and the method returns, so the forum and icon
					// stay as they were.
					if (data == null) {
						Toast.makeText(PostTopic.this, "选择分享帮失败", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// The new forum id is used by the next submit and label load. The icon follows
					// the same URL rule as in onCreate.
					forumId = data.getStringExtra("bid");
					sectionIconUrl = data.getStringExtra("bang_tou_xiang_url");
					if (null != sectionIconUrl && sectionIconUrl.length() > 0
							&& !"http://bbsapi.community.example/".equals(sectionIconUrl))
						ImageLoader.getInstance().displayImage(sectionIconUrl, sectionIcon, imageOptions,imageLoadListener);
					else
						sectionIcon.setImageResource(R.drawable.zhu_ye);
				}
				break;
			case 7:
				if (resultCode == 0) {
					PostTopic.this.finish();
				}
				break;
			case 6392:
				if (resultCode == RESULT_OK) {
					// After storing the city id, control falls through into default, which only
					// breaks.
					cityId = data.getStringExtra("city_id");
				}
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji popup and consumes the key. Only the next Back reaches
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emojiPopup.isShowing()) {
				emojiPopup.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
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

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Joins the texts of all results, then appends them. For example, results "hello " and
		// "world" append "hello world". The cursor moves to the end, so repeated callbacks keep
		// adding text.
		StringBuilder resultBuilder = new StringBuilder();
		for (RecognizerResult result : results) {
			resultBuilder.append(result.text);
		}
		if (speechTarget == EDIT_TARGET_TITLE) {
			titleEdit.append(resultBuilder);
			titleEdit.setSelection(titleEdit.length());
		} else if (speechTarget == EDIT_TARGET_CONTENT) {
			contentEdit.append(resultBuilder);
			contentEdit.setSelection(contentEdit.length());
		}
	}

	@Override
	public void onEnd(SpeechError arg0) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops playback that was started from the audio panel when the screen is no longer
		// visible.
		if (mediaPlayer != null)
			mediaPlayer.stop();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void onResult(String response, Boolean success) {
		// Expects JSON with a comma-separated "label" string. For example, "a,b,c" becomes three
		// labels, and then an empty message is sent to handler. An empty label leaves labels
		// unchanged, and parse errors are ignored.
		if (success) {
			try {
				JSONObject result = new JSONObject(response);
				String String = result.getString("label");
				if (!TextUtils.isEmpty(String)) {
					labels = String.split(",");
					handler.obtainMessage().sendToTarget();
				}
			} catch (Exception e) {
			}
		}
		// Runs on every outcome, so the overlay shown by the label-load click always goes away.
		loadingLayout.setVisibility(View.GONE);
	}
}

package cn.raldador.app.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.raldador.app.FileSizeUtils;
import cn.raldador.app.HttpClientHolder;
import cn.raldador.app.IconResIds;
import cn.raldador.app.LayoutIds;
import cn.raldador.app.Md5Util;
import cn.raldador.app.ViewIds;

import com.example.community.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyMediaPlayer extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		View.OnClickListener {
	DisplayImageOptions displayOptions;
	ImageLoadingListener imageListener = new cn.raldador.app.adapter.FadeInImageListener();
	private VideoView videoView;

	private MediaController mediaController;
	private String filePath;
	/**
	 * Stays null for streamed playback, so the isInsideMusicDir check in onDestroy returns false
	 * and no swap is attempted.
	 */
	String localPath;
	private Button hideButton;
	LinearLayout controlLayout;
	RelativeLayout topBar, bottomBar, leftPanel, rightPanel;
	ImageView shareButton, favoriteButton, moreButton, closeButton;
	TextView titleText, artistText, timeText, durationText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(LayoutIds.mediaPlayer);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		hideButton = (Button) findViewById(ViewIds.hideButton);
		hideButton.setOnClickListener(this);

		topBar = (RelativeLayout) findViewById(ViewIds.topBar);
		bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
		leftPanel = (RelativeLayout) findViewById(ViewIds.leftPanel);
		rightPanel = (RelativeLayout) findViewById(ViewIds.rightPanel);
		shareButton = (ImageView) findViewById(ViewIds.shareButton);
		favoriteButton = (ImageView) findViewById(ViewIds.favoriteButton);
		moreButton = (ImageView) findViewById(ViewIds.moreButton);
		closeButton = (ImageView) findViewById(ViewIds.closeButton);
		titleText = (TextView) findViewById(ViewIds.titleText);
		artistText = (TextView) findViewById(ViewIds.artistText);
		timeText = (TextView) findViewById(ViewIds.timeText);
		durationText = (TextView) findViewById(ViewIds.durationText);

		controlLayout = (LinearLayout) findViewById(ViewIds.controlLayout);
		// The control bar starts hidden; the hide button hides it again.
		controlLayout.setVisibility(View.GONE);
		videoView = (VideoView) findViewById(ViewIds.videoView);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		filePath = getIntent().getStringExtra("file_path");
		if (!filePath.startsWith("http://")) {
			localPath = FileSizeUtils.getDownloadDir() + filePath;
			// The directory check runs first, so no flag is written for paths outside it. The flag
			// call writes "1" and returns true only when the stored value was not "1", so
			// reopening a file already marked "1" does not swap it a second time.
			if (isInsideMusicDir(localPath)
					&& setPreferenceIfChanged(getApplicationContext(), filePath, "1")) {
				swapFileHeader(localPath);
			}
			// The swap happens before the path is handed to the player, so playback reads the
			// swapped bytes.
			videoView.setVideoPath(localPath);
			videoView.start();
			// Display options use rounded corners of radius 10 and the default image while
			// loading, for an empty URI and on failure.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(IconResIds.defaultImage)
					.showImageForEmptyUri(IconResIds.defaultImage)
					.showImageOnFail(IconResIds.defaultImage).cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
			try {
				// With no network onCreate returns before the request; a SocketException from the
				// check is only printed and the request still goes out.
				if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					return;
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			String key_from_server = preferences.getString(
					"key_from_server", "");

			String timeStamp = preferences.getString("timeStamp", "");
			SharedPreferences sp = getApplicationContext().getSharedPreferences(
					"user", Context.MODE_PRIVATE);
			String uid = sp.getString("id", "");
			// The sign is the upper-case MD5 of uid, key_from_server and timeStamp concatenated,
			// with empty strings for missing preferences; filePath is appended as vname exactly as
			// given.
			HttpClientHolder.getClient().get("http://bbsapi.musicapp.example/api/http/getPlayPosts.aspx?uid="
					+ uid
					+ "&vname="
					+ filePath
					+ "&timestamp="
					+ timeStamp
					+ "&sign="
					+ Md5Util
							.md5(uid + key_from_server + timeStamp)
							.toUpperCase(), new CommonPlayListHandler(
					this));
		} else {
			videoView.setVideoURI(Uri.parse(filePath));
			videoView.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		System.out.println("onCompletion");
		if (videoView != null) {
			// Rewinds and stops the view, then runs CommonShowControlsRunnable on the UI thread.
			videoView.seekTo(0);
			videoView.stopPlayback();
		}
		runOnUiThread(new CommonShowControlsRunnable(this));
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks every playback error as handled, so VideoView shows no error dialog
		// and the completion listener is not called for it.
		return true;
	}

	/**
	 * Returns true only when the stored value, "0" if absent, differs from value ignoring case,
	 * and then commits the new value synchronously. Example: nothing stored and value "1" writes
	 * "1" and returns true; a second call with "1" returns false.
	 */
	private static Boolean setPreferenceIfChanged(Context ctx, String key,
			String value) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		Boolean areUnequal = true;
		if (sharedPref.getString(key, "0").equalsIgnoreCase(value)) {
			areUnequal = false;
		} else {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(key, value);
			editor.commit();
		}
		return areUnequal;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors onCreate: writes "0" and swaps again only when the flag was not already "0", so
		// a file swapped on opening is swapped back on exit.
		if (isInsideMusicDir(localPath)
				&& setPreferenceIfChanged(getApplicationContext(), filePath, "0")) {
			swapFileHeader(localPath);
		}
	}

	/**
	 * Canonical paths resolve ".." and links, so a name like "../x" cannot reach outside the download
	 * directory; the trailing separator keeps "starclass2" from matching. A path that
	 * cannot be resolved counts as outside.
	 */
	private static boolean isInsideMusicDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			String base = new File(FileSizeUtils.getDownloadDir()).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Exchanges the first four bytes with the last four in reverse order through two read-write
	 * mapped regions. With a head of A B C D and a tail of W X Y Z, the result is a head of Z Y X
	 * W and a tail of D C B A. Running it twice restores the file, which the open and close
	 * pairing relies on. A file shorter than four bytes gives a negative map position and throws,
	 * and that exception is only printed.
	 */
	private static void swapFileHeader(String path) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "rw");
			long length = file.length();
			System.out.println("文件总长字节是: " + length);
			FileChannel channel = file.getChannel();
			// 将整个文件的前4个字节映射到内存中，可读可写。
			MappedByteBuffer bb1 = channel.map(FileChannel.MapMode.READ_WRITE,
					0, 4);

			// 以下将后4个字节也映射到内存，并交换文件的头/尾4字节
			MappedByteBuffer bb2 = channel.map(FileChannel.MapMode.READ_WRITE,
					channel.size() - 4, 4);
			// Each pass moves the tail byte at 3 - i into head slot i and the saved head byte into
			// the tail, swapping the pair in place.
			for (int i = 0; i < 4; i++) {
				byte value = bb1.get(i);
				bb1.put(i, bb2.get(3 - i));
				bb2.put(3 - i, value);
			}
			// 可能需要冲掉
			bb2.force();
			bb2.force();
			// 清空
			bb1.clear();
			bb2.clear();
			// 关闭
			channel.close();
			// 关闭文件
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Matches by identity because only the hide button is registered with this listener.
		if (v == hideButton) {
			controlLayout.setVisibility(View.GONE);
		}
	}

}

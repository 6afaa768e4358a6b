/*
 * Settings screen that handles taps for clearing the image cache after confirmation, opening
 * About, checking for an app update, going back, and toggling a "fujin" flag. The flag is kept in
 * fujinState and under "fujin" in the "user" preferences; a tap sends the opposite value through
 * UserNearRequest, and only the success callback onResult changes the button, the field and the
 * stored value. onCreate starts a CalculateCacheSizeTask on cacheDir and sets the button image
 * from the stored flag, which defaults to "1".
 */
package com.community.wode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.api.UserNearRequest;
import com.community.callback.ResponseCallback;
import com.community.util.ConfirmDialog;
import com.raldador.app.update.UpdateManager;
import com.example.community.About;
import com.example.community.BaseActivity;
import com.example.community.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class Setting extends BaseActivity implements View.OnClickListener, ResponseCallback{

	private RelativeLayout clearCacheLayout,aboutLayout,updateLayout;
	private Button fujinButton,backButton;
	private RequestQueue requestQueue;
	/**
	 * Mirrors the stored "fujin" value; any value other than "1" or "0" makes a toggle tap send
	 * nothing.
	 */
	private String fujinState;
	TextView cacheSizeText;
	File cacheDir;
	@Override
	public final void onResult(final Boolean success, final String state) {
		if (success) {
			// A failed request, or any state other than "1" or "0", leaves the button, field and
			// preference unchanged.
			if (state.equals("1")) {
				fujinButton.setBackgroundResource(R.drawable.fujing_accept);
				fujinState = "1";
				SharedPreferences.Editor editor = getSharedPreferences("user", 0).edit();
				editor.putString("fujin", fujinState);
				// commit writes the preference synchronously, so a later onCreate reads the new
				// value.
				editor.commit();
			} else if (state.equals("0")) {
				fujinButton.setBackgroundResource(R.drawable.fujing_disaccept);
				fujinState = "0";
				SharedPreferences.Editor editor = getSharedPreferences("user", 0).edit();
				editor.putString("fujin", fujinState);
				editor.commit();
			}
		}
	}
	@Override
	public void onClick(View view) {
		if(view==clearCacheLayout){
			ConfirmDialog dialog = new ConfirmDialog(Setting.this);
			dialog.show();
			TextView messageView = dialog.getMessageView();
			messageView.setText("是否要清除所有图片缓存?");
			Button cancel = dialog.getCancelButton();
			cancel.setOnClickListener(new DismissClickListener(Setting.this,dialog));
			Button confirm = dialog.getConfirmButton();
			// Clearing is wired only to the confirm button; both listeners are given the dialog.
			confirm.setOnClickListener(new ClearCacheClickListener(Setting.this, dialog));
		}else if (view == backButton){
			finish();
		}else if (view == aboutLayout){
			startActivity(new Intent(this, About.class));
		}else if (view == fujinButton){
			UserNearRequest userNearRequest = new UserNearRequest(
					getApplicationContext(), requestQueue);
			userNearRequest.setCallback(this);
			// Example: with fujinState "0" the request asks for "1", and the button switches only
			// when onResult reports success.
			if (fujinState.equals("0")) {
				userNearRequest.requestUserNear("1");
			} else if (fujinState.equals("1")) {
				userNearRequest.requestUserNear("0");
			}
		}else if (view == updateLayout){
			final ProgressDialog dialog = ProgressDialog.show(Setting.this, "检查更新", "正在检查版本更新");
			final UpdateManager updateManager = new UpdateManager(Setting.this,this);
			Handler handler = new Handler();
			// UpdateCheckStarter runs 100 ms later on the main thread, after the progress dialog is
			// already showing.
			handler.postDelayed(new UpdateCheckStarter(Setting.this, updateManager, dialog), 100);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		cacheSizeText = (TextView)findViewById(R.id.cache_size);
		clearCacheLayout = (RelativeLayout)findViewById(R.id.clear_cache_layout);
		backButton = (Button)findViewById(R.id.publish_back);
		backButton.setOnClickListener(this);
		fujinButton = (Button)findViewById(R.id.mimi_receive);
		fujinButton.setOnClickListener(this);
		cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
		clearCacheLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout)findViewById(R.id.setting_about);
		aboutLayout.setOnClickListener(this);
		updateLayout = (RelativeLayout)findViewById(R.id.update_layout);
		updateLayout.setOnClickListener(this);
		new CalculateCacheSizeTask(this).execute(new File[] { cacheDir });
		// The queue must exist before the first toggle tap, which builds each UserNearRequest on
		// it.
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		SharedPreferences preferences = getSharedPreferences("user", 0);
		// A missing preference counts as "1", so the button starts with the accept image.
		fujinState = preferences.getString("fujin", "1");
		if (fujinState.equals("1")) {
			fujinButton.setBackgroundResource(R.drawable.fujing_accept);
		} else if (fujinState.equals("0")) {
			fujinButton.setBackgroundResource(R.drawable.fujing_disaccept);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

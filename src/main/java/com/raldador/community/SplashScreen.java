/*
 * Launch screen that initialises the push SDK, shows a splash layout, and after 3 s hands control
 * to SplashNavigator. If it is started with an intent that has no action, it finishes at once
 * instead. createShortcut is a static helper that asks the launcher, by broadcast, to add a
 * home-screen shortcut that opens this activity.
 */
package com.raldador.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SplashScreen extends Activity {

	private int startCount = 0;
	private int launchFlag = 0;

	public static void createShortcut(Context context) {
		// The shortcut is requested by broadcast, so the launcher, not this code, decides whether
		// it is added.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// Setting "duplicate" to false asks the launcher not to add a second shortcut with the
		// same name.
		shortcut.putExtra("duplicate", false);
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setClassName(context, "com.raldador.community.SplashScreen");
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// These flags match a normal launcher start, so tapping the shortcut opens or resumes the
		// app's task.
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context,
				R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		context.sendBroadcast(shortcut);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化推送SDK
		com.igexin.sdk.PushManager.getInstance().initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Launcher starts, including the shortcut above, carry ACTION_MAIN. An intent without any
		// action ends here.
		if (getIntent().getAction() == null) {
			finish();
		} else {
			setContentView(R.layout.splash_layout);
			final Handler mHandler = new Handler();
			// The 3000 ms delay is posted on the Looper of the thread running onCreate.
			mHandler.postDelayed(new SplashNavigator(SplashScreen.this), 3000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}

package com.raldador.community;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 收到 UpdateChecker 发现新版本的广播，弹出升级对话框
 */
final class UpdateDialogReceiver extends BroadcastReceiver {
	final MainTab mainTab;

	UpdateDialogReceiver(MainTab mainTab) {
		this.mainTab = mainTab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mainTab.apkUrl = intent.getStringExtra("apkUrl");
		// 下载到 /mnt/sdcard/raldador/ (FileDownloadRunnable 创建的目录)
		mainTab.apkSavePath = "/mnt/sdcard/raldador/"
				+ new File(intent.getStringExtra("saveFileName")).getName();
		AlertDialog.Builder builder = new AlertDialog.Builder(mainTab);
		builder.setTitle("发现新版本，是否要升级？");
		builder.setMessage(intent.getStringExtra("updateMsg"));
		builder.setPositiveButton("升级", new ConfirmDialogListener(mainTab, mainTab));
		builder.setNegativeButton("以后再说", new CancelDialogListener(mainTab, mainTab));
		builder.create().show();
	}
}

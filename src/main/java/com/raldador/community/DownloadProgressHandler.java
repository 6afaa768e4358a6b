/*
 * Receives the codes that FileDownloadRunnable posts from its download thread and acts on MainTab
 * on the Looper this handler was created on: 1 shows progressCount, 2 installs the APK and 3
 * reports failure.
 */
package com.raldador.community;

import android.os.Handler;
import android.os.Message;

/**
 * 用来接收消息，来动态显示 进度值
 */
final class DownloadProgressHandler extends Handler {
	final MainTab mainTab;

	DownloadProgressHandler(MainTab mainTab) {
		this.mainTab = mainTab;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other code falls through and is ignored.
		switch (msg.what) {
		case 1:
			mainTab.downloadProgress.setProgress( mainTab.progressCount);
			break;
		case 2:
			mainTab.installApk();
			break;
		case 3:
			mainTab.downloadFailed();
			break;
		}
	}
}

/*
 * Handler that applies download events from DownloadRunnable on the thread that created it.
 * Message 1 copies manager.progress into the progress bar, 2 opens the saved file with an
 * ACTION_VIEW intent typed as an Android package, and 3 closes the progress dialog and shows a
 * failure toast.
 */
package com.raldador.app.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class UpdateHandler extends Handler {

	UpdateHandler(UpdateManager updatemanager) {
		super();
		manager = updatemanager;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			manager.progressBar.setProgress(manager.progress);
			break;

		case 2:
			File apkfile = new File(manager.saveFilePath);
			// If the file is missing, no activity is launched.
			if (apkfile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(
						"file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				manager.context.startActivity(intent);
			}
			break;

		case 3:
			manager.progressDialog.dismiss();
			Toast.makeText(manager.context, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	final UpdateManager manager;
}

/*
 * Positive-button handler of the upgrade prompt. It dismisses the prompt, records checkVersionTime
 * just as the later button does, then builds a progress dialog from the update_progress layout and
 * starts a new thread running manager.downloadTask. The progress bar and dialog are stored on the
 * manager before the thread starts, because UpdateHandler reads them for messages 1 and 3.
 */
package com.raldador.app.update;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

final class UpgradeClickListener
	implements android.content.DialogInterface.OnClickListener
{

	UpgradeClickListener(UpdateManager updatemanager)
	{
		manager = updatemanager;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(manager.context).edit();
		editor.putLong("checkVersionTime", System.currentTimeMillis());
		editor.commit();
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(manager.context);
		builder.setTitle("\u8F6F\u4EF6\u7248\u672C\u66F4\u65B0");
		View view = LayoutInflater.from(manager.context).inflate(com.raldador.app.R.layout.update_progress, null);
		manager.progressBar = (ProgressBar)view.findViewById(com.raldador.app.R.id.update_progress_bar);
		builder.setView(view);
		builder.setNegativeButton("\u53D6\u6D88", new CancelDownloadClickListener(manager));
		manager.progressDialog = builder.create();
		manager.progressDialog.show();
		manager.downloadThread = new Thread(manager.downloadTask);
		manager.downloadThread.start();
	}

	final UpdateManager manager;
}

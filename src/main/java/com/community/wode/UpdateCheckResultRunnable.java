/*
 * Runnable that reports an update-check result on the UI: codes 0 and 1 each show a long toast
 * with their own fixed text, any other code shows nothing, and the progress dialog is dismissed in
 * every case.
 */
package com.community.wode;

import android.app.ProgressDialog;
import android.widget.Toast;

final class UpdateCheckResultRunnable implements Runnable
{

	UpdateCheckResultRunnable(UpdateCheckWorker updateCheckWorker, int result, ProgressDialog progressdialog)
	{
		host = updateCheckWorker;
		resultCode = result;
		progressDialog = progressdialog;
	}

	public final void run()
	{
		if(resultCode == 0)
			Toast.makeText(host.starter.setting, "\u68C0\u67E5\u66F4\u65B0\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_LONG).show();
		else
		if(resultCode == 1)
			Toast.makeText(host.starter.setting, "\u5F53\u524D\u7248\u672C\u662F\u6700\u65B0\u7248\uFF0C\u65E0\u9700\u66F4\u65B0", Toast.LENGTH_LONG).show();
		progressDialog.dismiss();
	}

	final UpdateCheckWorker host;
	private final int resultCode;
	private final ProgressDialog progressDialog;
}

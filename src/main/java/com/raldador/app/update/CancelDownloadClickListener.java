/*
 * Dialog button listener that dismisses the dialog and sets UpdateManager.cancelDownload, which
 * the download loop checks after each written chunk to stop reading.
 */
package com.raldador.app.update;

import android.content.DialogInterface;

final class CancelDownloadClickListener
	implements android.content.DialogInterface.OnClickListener
{

	CancelDownloadClickListener(UpdateManager updatemanager)
	{
		manager = updatemanager;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		manager.cancelDownload = true;
	}

	final UpdateManager manager;
}

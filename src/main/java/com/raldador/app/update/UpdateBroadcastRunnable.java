/*
 * Runnable that sends a broadcast with a fixed custom action, carrying the UpdateChecker's
 * updateMsg, saveFileName and apkUrl as extras for any receiver registered for that action.
 */
package com.raldador.app.update;

import android.content.Intent;

final class UpdateBroadcastRunnable
	implements Runnable
{

	UpdateBroadcastRunnable(VersionResponseListener versionresponselistener)
	{
		listener = versionresponselistener;
	}

	public final void run()
	{
		Intent intent = new Intent("example_davidmusicshow_update_dialog");
		intent.putExtra("updateMsg", listener.updater.updateMsg);
		intent.putExtra("saveFileName", listener.updater.saveFileName);
		intent.putExtra("apkUrl", listener.updater.apkUrl);
		listener.updater.context.sendBroadcast(intent);
	}

	final VersionResponseListener listener;
}

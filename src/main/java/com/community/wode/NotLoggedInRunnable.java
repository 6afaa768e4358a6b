/*
 * Runnable that shows a short fixed-text toast on the Settings_my_information activity; toasts
 * need a Looper thread, typically the UI thread.
 */
package com.community.wode;

import android.widget.Toast;

final class NotLoggedInRunnable
	implements Runnable
{

	NotLoggedInRunnable(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void run()
	{
		Toast.makeText(activity, "\u6CA1\u6709\u767B\u5F55\u6216\u767B\u5F55\u8D85\u65F6", Toast.LENGTH_SHORT).show();
	}

	final Settings_my_information activity;
}

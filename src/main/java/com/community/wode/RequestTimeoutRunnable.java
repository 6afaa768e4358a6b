/*
 * Runnable that shows a short fixed-text toast on the Settings_my_information activity and then
 * hands off to its postHideLoading.
 */
package com.community.wode;

import android.widget.Toast;

final class RequestTimeoutRunnable
	implements Runnable
{

	RequestTimeoutRunnable(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void run()
	{
		Toast.makeText(activity, "\u8BF7\u6C42\u8D85\u65F6", Toast.LENGTH_SHORT).show();
		Settings_my_information.postHideLoading(activity);
	}

	final Settings_my_information activity;
}

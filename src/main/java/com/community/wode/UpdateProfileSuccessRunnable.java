/*
 * Runnable that shows a short fixed-text toast, calls postHideLoading, and then finishes the
 * Settings_my_information activity, closing that screen.
 */
package com.community.wode;

import android.widget.Toast;

final class UpdateProfileSuccessRunnable
	implements Runnable
{

	UpdateProfileSuccessRunnable(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void run()
	{
		Toast.makeText(activity, "\u66F4\u65B0\u8D44\u6599\u6210\u529F", Toast.LENGTH_SHORT).show();
		Settings_my_information.postHideLoading(activity);
		activity.finish();
	}

	final Settings_my_information activity;
}

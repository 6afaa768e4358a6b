/*
 * Runnable that reports a failed save: it toasts the captured exception's message on the
 * Settings_my_information activity, or a fixed fallback text when there is no message, then calls
 * postHideLoading.
 */
package com.community.wode;

import android.widget.Toast;

final class SaveErrorRunnable
	implements Runnable
{

	SaveErrorRunnable(Settings_my_information settings_my_information, Exception exception)
	{
		activity = settings_my_information;
		error = exception;
	}

	public final void run()
	{
		// An exception built without a message, such as a bare new Exception(), takes the fallback
		// branch.
		if(error.getMessage() != null && error.getMessage().toString() != null)
			Toast.makeText(activity, error.getMessage().toString(), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(activity, "\u4FDD\u5B58\u5931\u8D25", Toast.LENGTH_SHORT).show();
		Settings_my_information.postHideLoading(activity);
	}

	final Settings_my_information activity;
	private final Exception error;
}

/*
 * When run, shows the network_unavailable toast on the activity and then passes the activity to
 * Settings_my_information.postHideLoading.
 */
package com.community.wode;

import android.widget.Toast;

import com.example.community.R;

final class NetworkUnavailableRunnable
	implements Runnable
{

	NetworkUnavailableRunnable(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void run()
	{
		Toast.makeText(activity, activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
		Settings_my_information.postHideLoading(activity);
	}

	final Settings_my_information activity;
}

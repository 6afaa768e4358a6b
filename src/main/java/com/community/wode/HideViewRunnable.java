package com.community.wode;

final class HideViewRunnable
	implements Runnable
{

	HideViewRunnable(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void run()
	{
		activity.loadingLayout.setVisibility(8);
	}

	final Settings_my_information activity;
}

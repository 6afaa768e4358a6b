/*
 * Runnable that hides the activity's loadingLayout; View.GONE also removes it from layout, unlike
 * INVISIBLE.
 */
package com.community.wode;

import android.view.View;

final class HideViewRunnable
	implements Runnable
{

	HideViewRunnable(Settings_my_information settings_my_information)
	{
		activity = settings_my_information;
	}

	public final void run()
	{
		activity.loadingLayout.setVisibility(View.GONE);
	}

	final Settings_my_information activity;
}

/*
 * Dialog button listener that records the current time under checkVersionTime in the default
 * shared preferences, with a synchronous commit, and then dismisses the dialog; the upgrade button
 * writes the same key.
 */
package com.raldador.app.update;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class LaterClickListener
	implements android.content.DialogInterface.OnClickListener
{

	LaterClickListener(UpdateManager updatemanager)
	{
		manager = updatemanager;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(manager.context).edit();
		editor.putLong("checkVersionTime", System.currentTimeMillis());
		editor.commit();
		dialoginterface.dismiss();
	}

	final UpdateManager manager;
}

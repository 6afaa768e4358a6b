/*
 * Handles the Volley version response. It parses the body as JSON, and when ret equals 1 it fills
 * the UpdateChecker's updateMsg, apkUrl and saveFileName, compares versions with
 * UpdateManager.isNewer, and if the server version is newer posts UpdateBroadcastRunnable to the
 * UI thread. Parse errors and missing keys are caught and logged.
 */
package com.raldador.app.update;

import android.util.Log;


import org.json.JSONObject;
import com.android.volley.Response;

final class VersionResponseListener
	implements Response.Listener
{

	VersionResponseListener(UpdateChecker updatechecker, String currentVersion)
	{
		updater = updatechecker;
		this.currentVersion = currentVersion;
	}

	public final void onResponse(Object obj)
	{
		String response = (String)obj;
		Log.d("TAG", response);
		try
		{
			JSONObject jsonobject = new JSONObject(response);
			// Unlike the check in UpdateManager, this comparison is case-sensitive.
			if(jsonobject.getString("ret").equals("1"))
			{
				String newVersion = jsonobject.getString("version");
				String sizeText = "\u6587\u4EF6\u5927\u5C0F\uFF1A" + jsonobject.getString("size");
				updater.updateMsg = sizeText + "\n\n" + jsonobject.getString("content");
				updater.apkUrl = jsonobject.getString("download");
				// The file name is the last slash-separated part of the download URL; a URL ending
				// in /files/app_2.1.apk yields /mnt/sdcard/appdata/app_2.1.apk.
				updater.saveFileName = "/mnt/sdcard/appdata/" + updater.apkUrl.split("/")[updater.apkUrl.split("/").length - 1];
				boolean needUpdate = UpdateManager.isNewer(currentVersion, newVersion);
				if(needUpdate)
					updater.activity.runOnUiThread(new UpdateBroadcastRunnable(this));
				return;
			}
			jsonobject.getString("msg");
		}
		catch(Exception exception)
		{
			Log.e("TAG", exception.getMessage(), exception);
		}
	}

	final UpdateChecker updater;
	private final String currentVersion;
}

package com.raldador.app.update;

import android.util.Log;


import org.json.JSONObject;
import com.android.volley.Response;

final class VersionResponseListener
	implements Response.Listener
{

	VersionResponseListener(UpdateChecker updatechecker, String s)
	{
		updater = updatechecker;
		trigger = s;
	}

	public final void onResponse(Object obj)
	{
		String s = (String)obj;
		Log.d("TAG", s);
		try
		{
			JSONObject jsonobject = new JSONObject(s);
			if(jsonobject.getString("ret").equals("1"))
			{
				String newVersion = jsonobject.getString("version");
				String sizeText = (new StringBuilder("\u6587\u4EF6\u5927\u5C0F\uFF1A")).append(jsonobject.getString("size")).toString();
				updater.updateMsg = (new StringBuilder()).append(sizeText).append("\n\n").append(jsonobject.getString("content")).toString();
				updater.apkUrl = jsonobject.getString("download");
				updater.saveFileName = (new StringBuilder("/mnt/sdcard/appdata/")).append(updater.apkUrl.split("/")[-1 + updater.apkUrl.split("/").length]).toString();
				UpdateChecker updatechecker = updater;
				boolean needUpdate;
				if(UpdateManager.isNewer(trigger, newVersion))
					needUpdate = true;
				else
					needUpdate = false;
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
	private final String trigger;
}

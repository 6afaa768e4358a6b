package com.community.wode;

import android.os.AsyncTask;

import com.example.community.NetworkUtils;

import java.io.File;

final class CalculateCacheSizeTask extends AsyncTask
{

	private CalculateCacheSizeTask(Setting setting)
	{
		super();
		settings = setting;
	}


	CalculateCacheSizeTask(Setting setting, byte ignored)
	{
		this(setting);
	}

	protected final Object doInBackground(Object params[])
	{
		long size = NetworkUtils.getFolderSize(((File[])params)[0]);
		if(size > 0x100000L)
			return (new StringBuilder(String.valueOf((int)size / 1024 / 1024))).append("MB").toString();
		else
			return (new StringBuilder(String.valueOf((int)size / 1024))).append("KB").toString();
	}

	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		super.onPostExecute(s);
		settings.cacheSizeText.setText(s);
	}

	final Setting settings;
}

/*
 * Computes a folder's size off the UI thread and writes it, in whole MB or KB, into the
 * cacheSizeText view of the Setting screen that created the task.
 */
package com.community.wode;

import android.os.AsyncTask;

import com.example.community.NetworkUtils;

import java.io.File;

final class CalculateCacheSizeTask extends AsyncTask
{

	CalculateCacheSizeTask(Setting setting)
	{
		super();
		settings = setting;
	}

	protected final Object doInBackground(Object params[])
	{
		long size = NetworkUtils.getFolderSize(((File[])params)[0]);
		// Sizes over 1 MiB are shown as truncated megabytes: 3,500,000 bytes gives 3417 KB and
		// then 3MB, while exactly 1,048,576 bytes stays in the KB branch as 1024KB.
		if(size > 0x100000L)
			return (int)size / 1024 / 1024 + "MB";
		else
			return (int)size / 1024 + "KB";
	}

	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		super.onPostExecute(s);
		settings.cacheSizeText.setText(s);
	}

	final Setting settings;
}

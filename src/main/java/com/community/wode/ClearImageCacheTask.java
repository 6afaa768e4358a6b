/*
 * Deletes a folder on a background thread, then on the UI thread shows a short toast for success
 * or for failure. Only on success is the Setting screen's cacheSizeText reset to 0KB, so the shown
 * size matches the emptied folder.
 */
package com.community.wode;

import android.os.AsyncTask;
import android.widget.Toast;

import com.example.community.NetworkUtils;

import java.io.File;

final class ClearImageCacheTask extends AsyncTask
{

	ClearImageCacheTask(Setting setting)
	{
		super();
		settings = setting;
	}

	protected final Object doInBackground(Object params[])
	{
		return Boolean.valueOf(NetworkUtils.deleteFolder(((File[])params)[0]));
	}

	protected final void onPostExecute(Object obj)
	{
		Boolean success = (Boolean)obj;
		super.onPostExecute(success);
		if(success.booleanValue())
		{
			Toast.makeText(settings.getApplicationContext(), "\u6E05\u9664\u56FE\u7247\u7F13\u5B58\u6210\u529F", Toast.LENGTH_SHORT).show();
			settings.cacheSizeText.setText("0KB");
		} else
		{
			Toast.makeText(settings.getApplicationContext(), "\u6E05\u9664\u56FE\u7247\u7F13\u5B58\u5931\u8D25", Toast.LENGTH_SHORT).show();
		}
	}

	final Setting settings;
}

/*
 * Background job that streams the file at manager.apkUrl into manager.saveFilePath in 1 KB chunks.
 * After each read it stores a percentage in manager.progress and sends message 1 to
 * manager.handler. The end of the stream sends message 2, and an I/O failure sends message 3. The
 * loop also stops once cancelDownload becomes true, and in that case it sends no message 2.
 */
package com.raldador.app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadRunnable
	implements Runnable
{

	DownloadRunnable(UpdateManager updatemanager)
	{
		manager = updatemanager;
	}

	public final void run()
	{

		try
		{
			URL url = new URL(manager.apkUrl);
			HttpURLConnection httpurlconnection = (HttpURLConnection)url.openConnection();
			httpurlconnection.connect();
			int contentLength = httpurlconnection.getContentLength();
			InputStream inputstream = httpurlconnection.getInputStream();
			// mkdir creates only the last directory level, so the parent must already exist for
			// the folder to be made.
			File file = new File("/mnt/sdcard/appdata/");
			if(!file.exists())
				file.mkdir();
			File apkFile = new File(manager.saveFilePath);
			FileOutputStream fileoutputstream = new FileOutputStream(apkFile);
			byte buffer[] = new byte[1024];
			int total = 0;
			do
			{
				int count = inputstream.read(buffer);
				total += count;
				// With contentLength 2048 and total 1024 after the first read, progress is (1024 /
				// 2048) * 100 = 50.
				manager.progress = (int)(((float)total / (float)contentLength) * 100F);
				manager.handler.sendEmptyMessage(1);
				// read returns -1 at the end of the stream, so count <= 0 ends the loop with
				// message 2; the progress message for that read is still sent first.
				if(count <= 0)
				{
					manager.handler.sendEmptyMessage(2);
					break;
				}
				fileoutputstream.write(buffer, 0, count);
			} while(!manager.cancelDownload);
			fileoutputstream.close();
			inputstream.close();
		}
		catch(MalformedURLException malformedurlexception)
		{
			// MalformedURLException extends IOException, so this narrower catch has to come first;
			// a bad URL is only logged and sends no message 3.
			malformedurlexception.printStackTrace();
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
			manager.handler.sendEmptyMessage(3);
		}
	}

	final UpdateManager manager;
}

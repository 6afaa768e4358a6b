/*
 * Downloads the APK at mainTab.apkUrl into mainTab.apkSavePath on a background thread, reading 1
 * KB at a time. It reports to MainTab only through progressHandler messages: 1 after every read, 2
 * when the stream ends and 3 on an I/O error. Setting mainTab.skipUpdate from another thread stops
 * the loop after the current chunk, and then no message 2 is sent.
 */
package com.raldador.community;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class FileDownloadRunnable implements Runnable {
	final MainTab mainTab;

	FileDownloadRunnable(MainTab mainTab) {
		this.mainTab = mainTab;
	}

	public final void run() {
		try {
			// 创建URL对象
			URL url = new URL(mainTab.apkUrl);
			// 得到网络连接对象
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// 打开一个连接
			httpURLConnection.connect();
			// 获得文件大小
			int fileSize = httpURLConnection.getContentLength();
			// 定义一个输入流
			InputStream in = httpURLConnection.getInputStream();
			// 获得SDcard的根目录
			File root = new File("/mnt/sdcard/raldador/");
			// 在SDcard中创建一个文件夹
			if (!root.exists()) {
				// mkdir creates only the last path segment, so the parent directory must already
				// exist.
				root.mkdir();
			}

			// 在文件夹中创建一个apk
			File apkFile = new File(this.mainTab.apkSavePath);

			FileOutputStream fileout = new FileOutputStream(apkFile);
			// 下载了多少
			int getCount = 0;
			byte buffer[] = new byte[1024];

			while (true) {

				int numread = in.read(buffer);

				// 得到多少
				getCount += numread;

				// 将下载文件的进度给进度条
				this.mainTab.progressCount = (int) (((float) getCount / fileSize) * 100);

				// progressCount has just been set to the percentage of bytes read, computed in
				// float so it is not truncated to 0 before the end. For example, 512 of 2048 bytes
				// gives (512/2048)*100 = 25.
				this.mainTab.progressHandler.sendEmptyMessage(1);

				// read returns -1 at end of stream. Any non-positive count ends the download and
				// triggers the install through message 2.
				if (numread > 0) {
					fileout.write(buffer, 0, numread);
				} else {
					this.mainTab.progressHandler.sendEmptyMessage(2);
					break;
				}
				// This is checked after each write, so cancelling keeps the partial file and sends
				// neither message 2 nor message 3.
				if (this.mainTab.skipUpdate) {
					break;
				}
			}

			fileout.close();
			in.close();
		} catch (MalformedURLException e)

		{
			// A malformed apkUrl is caught before the IOException branch, so it is only logged and
			// sends no message 3.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// 下载失败，通知界面
			this.mainTab.progressHandler.sendEmptyMessage(3);
		}

	}
}

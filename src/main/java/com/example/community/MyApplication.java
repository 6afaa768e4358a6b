/*
 * Process-wide startup run once in onCreate: it stores the application object in a static field,
 * installs the crash handler, configures the shared ImageLoader and makes sure the temporary
 * picture folder exists on external storage.
 */
package com.example.community;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.community.util.ImageConfig;

import java.io.File;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {
	/**
	 * Null until onCreate runs, then the single application object.
	 */
	public static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 初始化ImageLoader
		Context context = getApplicationContext();
		// Loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), with one cached size per image in
		// memory, MD5 disk file names and the newest tasks first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		// 创建图片文件夹
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ ImageConfig.tempPicFolder);
		if (!file.exists()) {
			// mkdirs also creates any missing parent folders on the path.
			file.mkdirs();
		}

	}
}

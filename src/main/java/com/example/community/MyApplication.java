package com.example.community;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.community.util.ImageConfig;

import java.io.File;

public class MyApplication extends Application {
	public static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code that runs later in startup can reach the application.
		instance = this;
		// 异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 初始化ImageLoader
		Context context = getApplicationContext();
		g_2 config = new com.c.a.b.h(context).a()
				.b().a(new com.c.a.a.a.b.c()).a(com.c.a.b.a.h.LIFO).c().d();
		// The image loader is configured once per process, before any activity can request an
		// image.
		f_2.a().a(config);
		// 创建图片文件夹
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ ImageConfig.tempPicFolder);
		// mkdirs also creates missing parent folders. Its result is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}

	}
}

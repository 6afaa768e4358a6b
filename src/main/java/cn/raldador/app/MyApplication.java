package cn.raldador.app;

import android.app.Application;
import android.content.Context;

import cn.raldador.app.download.DownloadDao;

import com.c.a.b.f_2;
import com.c.a.b.g_2;

public class MyApplication extends Application {
	
	private static MyApplication instance = null;

    @Override
    public void onCreate() 
	{
    	super.onCreate();
    	instance = this;
    	DownloadDao.getInstance(getApplicationContext());
        	
	    Context context = this.getApplicationContext();
	 
	    // 图片加载器配置
	    g_2 config =  
	    		new com.c.a.b.h(context)
	    		.a().b()
	    		.a(new com.c.a.a.a.b.c()) 
	    		.a(com.c.a.b.a.h.LIFO) // 设置图片下载和显示的工作队列排序 
	    	    .c()
	    	    .d();
	    f_2.a().a(config);
    }
}

/*
 * Runs once when the process starts. It keeps itself in a static field and creates the DownloadDao
 * singleton with the application context, so activities find it ready. It also configures the
 * global ImageLoader before any image is requested.
 */
package cn.raldador.app;

import android.app.Application;
import android.content.Context;

import cn.raldador.app.download.DownloadDao;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;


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
	    ImageLoaderConfiguration config =  
	    		new ImageLoaderConfiguration.Builder(context)
	    		.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
	    		.diskCacheFileNameGenerator(new Md5FileNameGenerator()) 
	    		.tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序 
	    	    .writeDebugLogs()
	    	    .build();
	    // ImageLoader must be initialised before any display call.
	    ImageLoader.getInstance().init(config);
    }
}

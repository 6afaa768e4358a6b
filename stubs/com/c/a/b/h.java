// Stand-in name for Universal Image Loader's ImageLoaderConfiguration.Builder (obfuscated name used by the app); hands on to the real library.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {
	private final ImageLoaderConfiguration.Builder real;

	public h(Context context) {
		real = new ImageLoaderConfiguration.Builder(context);
	}

	/**
	 * threadPriority(Thread.NORM_PRIORITY - 2): the app's chain otherwise follows UIL's sample
	 * configuration step by step, where this is the first call; its constant argument is gone.
	 */
	public h a() {
		real.threadPriority(Thread.NORM_PRIORITY - 2);
		return this;
	}

	/** denyCacheImageMultipleSizesInMemory() */
	public h b() {
		real.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	/** diskCacheFileNameGenerator(generator) */
	public h a(FileNameGenerator generator) {
		real.diskCacheFileNameGenerator(generator);
		return this;
	}

	/** tasksProcessingOrder(type) */
	public h a(com.c.a.b.a.h type) {
		real.tasksProcessingOrder(type.real);
		return this;
	}

	/** writeDebugLogs() */
	public h c() {
		real.writeDebugLogs();
		return this;
	}

	/** build() */
	public g_2 d() {
		return new g_2(real.build());
	}
}

// Stand-in name for Universal Image Loader's ImageLoader (obfuscated name used by the app); hands on to the real library.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class f_2 {
	private static final f_2 INSTANCE = new f_2();

	private f_2() {
	}

	/** getInstance(): wraps the real singleton, so callers of the real ImageLoader share its state. */
	public static f_2 a() {
		return INSTANCE;
	}

	/** init(configuration) */
	public void a(g_2 configuration) {
		ImageLoader.getInstance().init(configuration.real);
	}

	/** displayImage(uri, imageView, options, listener); null options fall back to the configured defaults. */
	public void a(String uri, ImageView imageView, d_2 options, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options == null ? null : options.real, listener);
	}

	/** loadImage(uri, listener) */
	public void a(String uri, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(uri, listener);
	}
}

// Stand-in name for Universal Image Loader's DisplayImageOptions.Builder (obfuscated name used by the app); hands on to the real library.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class e_2 {
	private final DisplayImageOptions.Builder real = new DisplayImageOptions.Builder();

	/** showImageOnLoading(resId) */
	public e_2 a(int imageRes) {
		real.showImageOnLoading(imageRes);
		return this;
	}

	/** showImageForEmptyUri(resId) */
	public e_2 b(int imageRes) {
		real.showImageForEmptyUri(imageRes);
		return this;
	}

	/** showImageOnFail(resId) */
	public e_2 c(int imageRes) {
		real.showImageOnFail(imageRes);
		return this;
	}

	/** cacheInMemory(true) */
	public e_2 a() {
		real.cacheInMemory(true);
		return this;
	}

	/** cacheOnDisk(true) */
	public e_2 b() {
		real.cacheOnDisk(true);
		return this;
	}

	/** displayer(displayer) */
	public e_2 a(BitmapDisplayer displayer) {
		real.displayer(displayer);
		return this;
	}

	/** build() */
	public d_2 c() {
		return new d_2(real.build());
	}
}

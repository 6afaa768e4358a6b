// Stand-in name for Universal Image Loader's StorageUtils (obfuscated name used by the app); hands on to the real library.
package com.c.a.c;

import java.io.File;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

public final class h {
	private h() {
	}

	/** getCacheDirectory(context) */
	public static File a(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}
}

// Stand-in name for Volley's Volley.newRequestQueue (the obfuscated name the app uses).
package com.a.a.a;

import android.content.Context;

import com.a.a.r;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class n {
	public static r a(Context context) {
		r queue = new r(new DiskBasedCache(new File(context.getCacheDir(),
				"volley")), new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}

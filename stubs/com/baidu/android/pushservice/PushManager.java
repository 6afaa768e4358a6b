// Plain stand-in for the Baidu push SDK's PushManager (a push service, not rebuilt): no tag reaches a
// server; each call reports success at once, as the app's tag receiver expects (errorCode 0).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushManager {

	/** Sets tags for this device, then broadcasts "add_to_baidu_tag". */
	public static void setTags(Context context, List<String> tags) {
		// The tags list is never read, so even null or empty gives errorCode 0, where the SDK
		// sends the tags to its server and reports later.
		context.sendBroadcast(new Intent("add_to_baidu_tag").putExtra("errorCode", 0));
	}

	/** Deletes tags of this device, then broadcasts "delete_from_baidu_tag". */
	public static void delTags(Context context, List<String> tags) {
		context.sendBroadcast(new Intent("delete_from_baidu_tag").putExtra("errorCode", 0));
	}
}

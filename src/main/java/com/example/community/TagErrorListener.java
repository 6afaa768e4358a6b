package com.example.community;

import android.util.Log;
import android.widget.Toast;

/**
 * setForumPosts2（加精和高亮）请求失败
 */
final class TagErrorListener implements com.a.a.t {
	final Topic activity;

	TagErrorListener(Topic activity) {
		this.activity = activity;
	}

	@Override
	public final void a(com.a.a.z error) {
		Log.e("TAG", error.getMessage(), error);
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
	}
}

package com.example.community;

import android.util.Log;
import android.widget.Toast;

/**
 * setForumPosts2（置顶、加精和高亮）请求失败
 */
class SortErrorListener implements com.a.a.t {
	final Topic activity;

	SortErrorListener(Topic activity) {
		this.activity = activity;
	}

	@Override
	public final void a(com.a.a.z error) {
		Log.e("TAG", error.getMessage(), error);
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
	}
}

package com.example.community;

import android.util.Log;
import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * setForumPosts2（置顶、加精和高亮）请求失败
 */
class SortErrorListener implements Response.ErrorListener {
	final Topic activity;

	SortErrorListener(Topic activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Handles a failed topic-deletion request sent by Delete_topic.onClick when type is 1: it logs the
 * Volley error, hides the loading overlay and prints the network-error text to standard output.
 */
package com.community.management;

import android.util.Log;
import android.view.View;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DeleteTopicErrorListener implements Response.ErrorListener{
	
	final Delete_topic activity;
	
	DeleteTopicErrorListener(Delete_topic activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError e) {
		Log.e("TAG", e.getMessage(), e);
		activity.loadingLayout.setVisibility(View.GONE);
		System.out.println(activity.getResources().getString(R.string.net_exception));
	}
	
}

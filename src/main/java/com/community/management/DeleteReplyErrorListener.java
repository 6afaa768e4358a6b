/*
 * Handles a failed reply-deletion request sent by Delete_topic.onClick when type is 2: it logs the
 * Volley error, hides the loading overlay and prints the network-error text to standard output.
 */
package com.community.management;

import android.util.Log;
import android.view.View;

import com.example.community.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DeleteReplyErrorListener implements Response.ErrorListener{
	
	final Delete_topic activity;
	
	DeleteReplyErrorListener(Delete_topic activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		activity.loadingLayout.setVisibility(View.GONE);
		System.out.println(activity.getResources().getString(R.string.net_exception));
	}
	
}

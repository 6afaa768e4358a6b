/*
 * Handles a failed FavoritePostsLoader request. It logs the Volley error and prints the
 * no-connection text to standard output, then reports failure to the loader's listener, if set, as
 * a null list, false and a null ret.
 */
package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;


final class FavoritePostsErrorListener implements Response.ErrorListener {
	final FavoritePostsLoader owner;
	
	FavoritePostsErrorListener(FavoritePostsLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(R.string.no_connection));
		if(owner.listener != null) {
			owner.listener.onResult(null, false, null);
		}
	}
}

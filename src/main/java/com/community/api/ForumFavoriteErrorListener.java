/*
 * Logs a Volley error for ForumFavoriteRequest and reports failure to its StatusDetailCallback
 * with no reason. It passes along the type given at construction, so the caller knows which type
 * failed.
 */
package com.community.api;

import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.community.R;


final class ForumFavoriteErrorListener implements Response.ErrorListener{

	final ForumFavoriteRequest owner;
	private final String type;

	ForumFavoriteErrorListener(ForumFavoriteRequest request,String type) {
		this.owner = request;
		this.type=type;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
		System.out.println(owner.context.getResources().getString(R.string.no_connection));
		if(owner.listener!=null){
		owner.listener.onResult(false,type,null);
		}
	}
}

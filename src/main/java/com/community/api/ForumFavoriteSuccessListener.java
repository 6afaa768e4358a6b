/*
 * Parses the JSON reply of ForumFavoriteRequest and reports to the owner's StatusDetailCallback,
 * echoing the type this listener was built with in every result.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class ForumFavoriteSuccessListener implements Response.Listener{                	
	final ForumFavoriteRequest owner;
	private final String type;

	ForumFavoriteSuccessListener(ForumFavoriteRequest request,String type) {
		this.owner = request;
		this.type=type;
	}

	@Override
	public final void onResponse(Object o) {
		String response = (String) o;
		Log.d("TAG", response);
		try {    		
			JSONObject jsonObject;
			try {
				jsonObject=new JSONObject(response);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.server_throw_an_except), Toast.LENGTH_SHORT).show();
				if(owner.listener!=null){
				owner.listener.onResult(false,type,null);
				}
				return;
			}
			String ret = jsonObject.getString("ret");
			// Only a "ret" equal to "1", ignoring case, succeeds. The empty branch falls through
			// to the guarded success callback below, where a listener exception is swallowed.
			if(ret.equalsIgnoreCase("1")){
				
			}else{
				if(owner.listener!=null){
				// A missing "msg" throws into the outer catch, which reports a failure with a null
				// reason.
				String reason = jsonObject.getString("msg");
				owner.listener.onResult(false,type,reason);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(owner.listener!=null){
			owner.listener.onResult(false,type,null);
			}
			return;
		}                   		
		try {
			if(owner.listener!=null){
				owner.listener.onResult(true,type,null);
			}
		} catch (Exception e) {
		}
	}
}

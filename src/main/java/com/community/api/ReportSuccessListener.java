/*
 * Parses the reply to ReportRequest and shows the server's "msg" as a toast when "ret" is not "1".
 * It calls onReported once, whether the report succeeded, was rejected or failed to parse.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class ReportSuccessListener implements Response.Listener{                	
	final ReportRequest owner;

	ReportSuccessListener(ReportRequest request) {
		this.owner = request;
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
				owner.listener.onReported();
				}
				return;
			}
			String ret = jsonObject.getString("ret");
			if(ret.equalsIgnoreCase("1")){
				//成功
			}else{
				// "msg" is read outside the listener check, so a rejection without it lands in the
				// catch, which calls onReported without a toast.
				String reason = jsonObject.getString("msg");
				Toast.makeText(owner.context, reason, Toast.LENGTH_SHORT).show();
				if(owner.listener!=null){
				owner.listener.onReported();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(owner.listener!=null){
			owner.listener.onReported();
			}
			return;
		}                   		
		// On success the callback is guarded, so a listener exception is swallowed.
		try {
			if(owner.listener!=null){
				owner.listener.onReported();
			}
		} catch (Exception e) {
		}
	}
}

/*
 * Parses the JSON reply for AuditingStatusRequest and reports success or failure to the owner's
 * MessageCallback, passing the server's "msg" only when "ret" is not "1".
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class AuditingStatusSuccessListener implements Response.Listener{                	
	final AuditingStatusRequest owner;

	AuditingStatusSuccessListener(AuditingStatusRequest request) {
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
				owner.listener.onAuditingStatusResult(false,null);
				}
				return;
			}
			String ret = jsonObject.getString("ret");
			// Success does nothing here and falls through to the guarded callback after the try,
			// so a listener exception on success is swallowed rather than reported as a failure.
			if(ret.equalsIgnoreCase("1")){
				
			}else{
				if(owner.listener!=null){
				// A reply without "msg" throws here and is reported by the catch as a failure with
				// a null message.
				String msg = jsonObject.getString("msg");
				owner.listener.onAuditingStatusResult(false,msg);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(owner.listener!=null){
			owner.listener.onAuditingStatusResult(false,null);
			}
			return;
		}                   		
		try {
			if(owner.listener!=null){
				owner.listener.onAuditingStatusResult(true,null);
			}
		} catch (Exception e) {
		}
	}
}

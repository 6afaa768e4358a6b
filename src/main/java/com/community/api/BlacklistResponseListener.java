/*
 * Turns the JSON body of a blacklist page response into a list of maps and passes it to the owning
 * BlacklistFetcher's listener. Each path ends by calling the listener if one is set. A success
 * passes the list and ret. A failure passes a null list, after a toast explaining why.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import com.example.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

final class BlacklistResponseListener implements Response.Listener
{
	
	final BlacklistFetcher owner;

	BlacklistResponseListener(BlacklistFetcher blacklistFetcher)
    {
        owner = blacklistFetcher;
    }
	
	@Override
	public final void onResponse(Object o)
	{
		String response = (String) o;
		Log.d("TAG", response);
		try {
			JSONObject json = null;
			try {
				json = new JSONObject(response);
			}
			catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.jsonException), Toast.LENGTH_SHORT).show();
				if(owner.listener != null) owner.listener.onResult(null, false, null);				 
				return;
			}
			
			// Both "ret" and "msg" are required, since getString throws if either is absent; the
			// outer catch reports that as a failure with a null tag.
			String ret_ok = json.getString("ret");
			String msg = json.getString("msg");
			if (ret_ok.equalsIgnoreCase("1")) {
				List<HashMap<String, Object>> mUserList = new ArrayList<HashMap<String, Object>>();
				JSONArray jsonArray = json.getJSONArray("list");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject job = jsonArray.getJSONObject(i);				
					String id = job.getString("uid");
					String nickname = job.getString("nickname");
					String logo = job.getString("logo");
					String addtime = job.getString("addtime");

					// Each entry copies uid, nickname, logo and addtime as strings under the same
					// keys; an entry lacking any of them aborts the whole page.
					HashMap<String, Object> shareMap = new HashMap<String, Object>();
					shareMap.put("uid", id);
					shareMap.put("nickname", nickname);
					shareMap.put("logo", logo);
					shareMap.put("addtime", addtime);
					mUserList.add(shareMap);
				}
				if(owner.listener != null) owner.listener.onResult(mUserList, true, ret_ok);
			}else{
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
				if(owner.listener != null) owner.listener.onResult(null, false, ret_ok);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Shows the exception message when present, otherwise a generic resource string.
			if(e.getMessage() != null && e.getMessage().toString() != null){
				Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(owner.context, owner.context.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
			}
			if (owner.listener != null) owner.listener.onResult(null, false, null);		
		}
	}
	
}

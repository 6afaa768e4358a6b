/*
 * Requests one page of users near a given position, signed with the stored account id. The
 * caller's longitude and latitude are handed to NearbyUserResponseListener so it can compute a
 * distance to each user, and failures go to NearbyUserErrorListener. Set the listener before
 * loading, because the offline path calls it without a null check.
 */
package com.community.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.net.SocketException;

import com.community.callback.ListWithTagCallback;
import com.example.community.Md5Util;
import com.example.community.NetworkUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.community.R;

public final class NearbyUserLoader {
	private RequestQueue queue;
	Context context;
	ListWithTagCallback listener;
	
	public NearbyUserLoader(Context context, RequestQueue queue) {
		this.context = context;
		this.queue = queue;
	}
	
	public void setListener(ListWithTagCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Converts degrees to radians: 180 gives π and 90 gives about 1.5708. The response listener
	 * uses it for its distance formula.
	 */
	static double toRadians(double degree){
		return degree*Math.PI/180.0;
	}
	
	public void loadNearbyUsers(String longitude, String latitude, String pageIndex, String pageSize) {
		try {
			if(!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				listener.onResult(null, false, null);
				return;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onResult(null, false, null);
		}
		
		// 获取server key
		SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
		String keyFromServer = ps.getString("key_from_server", "");
		String timeStamp = ps.getString("timeStamp", "");
		
		SharedPreferences spf = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String uid = spf.getString("id", "");
		// The position is sent as j and w but is not part of the signature, which is uid,
		// pageIndex, the server key and the timestamp. This endpoint spells the query parameter
		// timeStamp, with a capital S.
		String signText = uid + pageIndex + keyFromServer + timeStamp;
		String sign = Md5Util.md5(signText).toUpperCase();
		String url = "http://forum-api.example/api/http/nearbyUser.aspx?uid="+uid+"&j="+longitude+"&w="+latitude+"&pageindex="+pageIndex+"&pagesize="+pageSize+"&timeStamp="+timeStamp+"&sign="+sign;
		NearbyUserResponseListener listener = new NearbyUserResponseListener(this, longitude, latitude);
		NearbyUserErrorListener errorListener = new NearbyUserErrorListener(this);
		StringRequest request = new StringRequest(url, listener, errorListener);
		queue.add(request);
	}
	
}

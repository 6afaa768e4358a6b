/*
 * Builds the nearby-user list from the JSON reply and adds a distance label to each entry. The
 * distance is computed from the searcher's position, kept from the request, and the user's j/w
 * coordinates. A ret of "1" yields the list with success true; other ret values toast msg and
 * report failure with that ret; exceptions while reading the reply toast and report failure with a
 * null ret. A reply that is not JSON only shows a toast and returns without calling the listener.
 */
package com.community.api;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.community.R;
import com.android.volley.Response;

final class NearbyUserResponseListener implements Response.Listener {
	final NearbyUserLoader owner;
	/**
	 * The caller's coordinates are kept as strings and parsed again for every item, so an
	 * unparsable value leaves the distance out of every entry.
	 */
	private final String longitude;
	private final String latitude;
	
	NearbyUserResponseListener(NearbyUserLoader owner, String longitude, String latitude) {
		this.owner = owner;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	@Override
	public void onResponse(Object t) {
		String result = (String) t;
		Log.d("TAG", result);
		JSONObject jsonObject = null;
		try {
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				Toast.makeText(owner.context, owner.context.getString(R.string.get_server_data_fail), Toast.LENGTH_SHORT).show();
				return;
			}
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if(ret.equalsIgnoreCase("1")) {
				List<Map<String, Object>> listinfos = new ArrayList<Map<String, Object>>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject item = jsonArray1.getJSONObject(i);
					String uid = item.getString("uid");
					String nikename = item.getString("nickname");
					String logo = item.getString("logo");
					String forumCount = item.getString("forumCount");
					String attentionCount = item.getString("attentionCount");
					String attentionCount2 = item.getString("attentionCount2");
					String favoriteCount = item.getString("favoriteCount");
					String sex = item.getString("sex");
					String tag = item.getString("tag");
					String birthday = item.getString("birthday");
					String integral = item.getString("integral");
					// j and w are read as the longitude and latitude, matching the request's query
					// parameters. They must be present, or the whole page fails; only a failure to
					// parse them is tolerated.
					String longitude2 = item.getString("j");
					String latitude2 = item.getString("w");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("uid", uid);
					map.put("nickname", nikename);
					map.put("logo", logo);
					map.put("forumCount", forumCount);
					map.put("attentionCount", attentionCount);
					map.put("attentionCount2", attentionCount2);
					map.put("favoriteCount", favoriteCount);
					map.put("sex", sex);
					map.put("birthday", birthday);
					map.put("integral", integral);
					map.put("tag", tag);
					
					// Any parse failure in this block is swallowed. The user stays in the list,
					// but the map has no distance key.
					try {
						double lon1 = Double.parseDouble(longitude);
						double lat1 = Double.parseDouble(latitude);
						double lon2 = Double.parseDouble(longitude2);
						double lat2 = Double.parseDouble(latitude2);
						
						double R = 6378137;//地球的地面半径  
						double radLa1 = NearbyUserLoader.toRadians(lat1);  
						double radLa2 = NearbyUserLoader.toRadians(lat2);
						double radLon1 = NearbyUserLoader.toRadians(lon1);  
						double radLon2 = NearbyUserLoader.toRadians(lon2);  
						double a = radLon1 - radLon2;  
						double b = radLa1 - radLa2;  
						// Haversine great-circle distance in meters: 2R·asin(√(sin²(Δlat/2) + cos
						// lat1·cos lat2·sin²(Δlon/2))). For example, two points 0.001° of latitude
						// apart come out at about 111 m.
						Double D = Math.asin(Math.sqrt(Math.cos(radLa2) * Math.cos(radLa1) * Math.pow(Math.sin(a / 2), 2) + Math.pow(Math.sin(b / 2), 2))) * 2 * R;
						// Math.round returns a long and the division is integer division, so the
						// result is cut to whole meters: 523.46 becomes 5234600 / 10000 = 523,
						// later shown as "523.0米".
						D = (double) (Math.round(D * 10000) / 10000);
						// Up to 100 gives "<100米", up to 1000 shows the number of meters, and
						// anything larger gives ">1000米". The D > 100 test is already implied by
						// the first branch.
						if(D <= 100) {
							map.put("distance", "<100米");
						} else if(D > 100 && D <= 1000) {
							map.put("distance", D+"米");
						} else {
							map.put("distance", ">1000米");
						}
					} catch (Exception e) {}

					
					listinfos.add(map);
				}
				
				if(owner.listener != null) {
					owner.listener.onResult(listinfos, true, ret);
				}
				return;
			} else {
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
			}
			
			if(owner.listener != null) {
				owner.listener.onResult(null, false, ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(e.getMessage() != null && e.getMessage().toString() != null) {
				Toast.makeText(owner.context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.context, owner.context.getString(R.string.get_server_data_fail_2), Toast.LENGTH_SHORT).show();
			}
			
			if(owner.listener != null) {
				owner.listener.onResult(null, false, null);
			}
		}
	}

	
}

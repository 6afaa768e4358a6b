/*
 * Turns the course-list JSON reply into rows for the KeCheng screen. The String overload parses
 * the reply. When ret is "1", it maps each list entry to a HashMap and sends the whole list as one
 * message; otherwise it toasts the server's msg. The four-argument overload stops the refresh,
 * hides loading and toasts a failure.
 */
package cn.raldador.app;

import android.widget.Toast;

import com.b.a.a.f;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CourseListHandler extends f {

	final KeCheng course;

	CourseListHandler(KeCheng keCheng) {
		super();
		this.course = keCheng;
	}

	@Override
	public void a() {
		super.a();
		System.out.println("onStart");
	}
	@Override
	public void a(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		super.a(statusCode, headers, responseBody, error);
		course.stopRefresh();
		KeCheng.hideLoading(course);
		Toast.makeText(course.getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void a(String content) {
		System.out.println(content);
		// Refresh stops before parsing, so it ends even when the reply is malformed.
		course.stopRefresh();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(content);
			if(jsonObject.getString("ret").equals("1")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				ArrayList<HashMap<String, String>> categoryItems = null;
				try {
					categoryItems = new ArrayList<HashMap<String,String>>();
		        	for(int i = 0; i < jsonArray.length(); i++) {
		        		jsonObject = jsonArray.getJSONObject(i);
		        		String name = jsonObject.getString("name");
		        		String description = jsonObject.getString("description");
		        		String image = jsonObject.getString("image");
		        		String categoryId = jsonObject.getString("id");
		        		// The JSON key is "Price" with a capital P; rows store it as "price".
		        		String price = jsonObject.getString("Price");
		        		HashMap<String, String> mapping = new HashMap<String, String>();
		        		mapping.put("price", price);
		        		mapping.put("name", name);
						mapping.put("description", description);
						mapping.put("image", image);
						mapping.put("id", categoryId);
						categoryItems.add(mapping);
					}
		        	// A what of 1 is the value CourseHandler treats as replace, so each reply
		        	// swaps out the whole list rather than appending to it.
		        	course.categoryAdapter.obtainMessage(1, categoryItems).sendToTarget();
		        	KeCheng.hideLoading(course);
				} catch (JSONException e) {
					// A missing field in any one entry drops the whole page: no message is sent,
					// and only the loading view is hidden.
					e.printStackTrace();
					KeCheng.hideLoading(course);
				}
			} else {
				String msg = jsonObject.getString("msg");
				Toast.makeText(course, msg, Toast.LENGTH_SHORT).show();
				KeCheng.hideLoading(course);
			}
		} catch (Exception e) {
			// Any other failure, such as unparsable content or a missing ret, list or msg, only
			// hides loading.
			KeCheng.hideLoading(course);
		}
	}
	@Override
	public void b() {
		super.b();
		System.out.println("onFinish");
	}

}

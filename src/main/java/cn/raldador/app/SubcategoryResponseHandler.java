/*
 * Parses one page of subcategory JSON and hands it to Subcategory's handler. The refresh flag
 * becomes the message's what: 1 for refresh and 0 for load-more. The no-argument a() shows the
 * loading layout and b() hides it. The four-argument overload finishes the refresh and toasts a
 * failure.
 */
package cn.raldador.app;

import android.view.View;
import android.widget.Toast;

import com.b.a.a.f;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SubcategoryResponseHandler extends f {

	final Subcategory subcategory;
	private final Boolean refresh;

	SubcategoryResponseHandler(Subcategory subcategory, Boolean refresh) {
		super();
		this.subcategory = subcategory;
		this.refresh = refresh; //是刷新还是加载更多
	}

	@Override
	public void a() {
		super.a();
		subcategory.loadingLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void a(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		super.a(statusCode, headers, responseBody, error);
		subcategory.finishRefresh();
		Toast.makeText(subcategory.getApplicationContext(), "请求失败",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void a(String content) {
		System.out.println(content);
		JSONObject jsonObject = null;
		// Stays 0 unless the list array was read, so any earlier parse failure turns load-more
		// off.
		int length = 0;
		try {
			jsonObject = new JSONObject(content);
			if(jsonObject.getString("ret").equals("1")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// Set before the loop, so a page whose entries then fail to parse still counts by
				// its array length when deciding load-more.
				length = jsonArray.length();
				ArrayList<HashMap<String, String>> list = null;
				try {
					//存放于本次请求的列表数据
					list = new ArrayList<HashMap<String,String>>();
		        	for(int i = 0; i < jsonArray.length(); i++) {
		        		jsonObject = jsonArray.getJSONObject(i);
		        		String id = jsonObject.getString("id"); 	//科目ID
		        		String title = jsonObject.getString("title");
		        		String price = jsonObject.getString("price"); //价格
		        		String download = jsonObject.getString("download"); //下载地址
		        		String buy_url = jsonObject.getString("buy"); 	//购买地址
		        		String file_name = jsonObject.getString("saveFileName");
		        		HashMap<String, String> mapping = new HashMap<String, String>();
		        		// Map keys are renamed from the JSON: "buy" becomes "buy_url", "id"
		        		// becomes "subject_id" and "saveFileName" becomes "file_name".
		        		mapping.put("buy_url", buy_url);
						mapping.put("subject_id", id);
						mapping.put("title", title);
						mapping.put("price", price);
						mapping.put("download", download);
						mapping.put("file_name", file_name);
						list.add(mapping);
					}
		        	//发送消息给处理器更新数据
		        	subcategory.handler.obtainMessage(refresh ? 1 : 0, list).sendToTarget();
		        	Subcategory.hideLoading(subcategory);
				} catch (JSONException e) {
					// A bad entry drops the whole page: no message is sent, and loading is not
					// hidden on this path.
					e.printStackTrace();
				}
			} else {
				String msg = jsonObject.getString("msg");
				Toast.makeText(subcategory, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		} finally {
			subcategory.finishRefresh();
			// 25 or more rows keeps pull-to-load-more on; 24 or fewer, including a failed parse,
			// turns it off.
			if(length < 25)
				subcategory.listView.setPullLoadEnable(false);
			else
				subcategory.listView.setPullLoadEnable(true);
		}
	}
	@Override
	public void b() {
		super.b();
		Subcategory.hideLoading(subcategory);
	}

}

/*
 * Fetches the server key for the KeCheng screen, then moves on to loading video types. The
 * no-argument a() shows the loading layout and b() hides it. The String overload stores the key
 * when ret is "1", and the four-argument overload only toasts a failure.
 */
package cn.raldador.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.b.a.a.f;

import org.apache.http.Header;
import org.json.JSONObject;

final class KeyFetchHandler extends f {

	final KeCheng course;

	KeyFetchHandler(KeCheng course) {
		super();
		this.course = course;
	}

	@Override
	public void a() {
		super.a();
		course.loadingLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void a(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		super.a(statusCode, headers, responseBody, error);
		Toast.makeText(course.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void a(String content) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(content);
			if(jsonObject.getString("ret").equals("1")) {
				String appKey = jsonObject.getString("key");
				// The key goes into the default shared preferences under
				// "key_from_server", where every reader looks for it.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(course).edit();
				editor.putString("key_from_server", appKey);
				editor.commit();
			}
		} catch (Exception e) {
		}
		// Reached whether or not the key was stored, because parse errors are swallowed above; the
		// four-argument overload never calls it.
		course.loadVideoTypes();
	}
	@Override
	public void b() {
		super.b();
		KeCheng.hideLoading(course);
	}

}

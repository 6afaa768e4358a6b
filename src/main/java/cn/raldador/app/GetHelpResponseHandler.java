/*
 * Fills GetHelp's web view from a JSON reply. The no-argument a() shows the container. The String
 * overload loads the reply's content as HTML when ret is "1" and toasts msg otherwise. b() calls
 * GetHelp.finishLoading, and the four-argument overload only toasts a failure.
 */
package cn.raldador.app;

import android.view.View;
import android.widget.Toast;

import com.b.a.a.f;

import org.apache.http.Header;
import org.json.JSONObject;

final class GetHelpResponseHandler extends f {

	final GetHelp helper;

	GetHelpResponseHandler(GetHelp getHelp) {
		super();
		this.helper = getHelp;
	}

	@Override
	public void a() {
		super.a();
		System.out.println("onStart");
		helper.container.setVisibility(View.VISIBLE);
	}
	@Override
	public void a(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		super.a(statusCode, headers, responseBody, error);
		Toast.makeText(helper.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void a(String content) {
		System.out.println(content);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(content);
			if(jsonObject.getString("ret").equals("1")) {
				String body = jsonObject.getString("content");
				// With a null base URL the page is treated as about:blank, so relative links in
				// the HTML have nothing to resolve against.
				helper.webView.loadDataWithBaseURL(null, body, "text/html", "utf-8",null);
			} else {
				String msg = jsonObject.getString("msg");
				Toast.makeText(helper, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			return;
		}
	}
	@Override
	public void b() {
		super.b();
		System.out.println("onFinish");
		GetHelp.finishLoading(helper);
	}

}

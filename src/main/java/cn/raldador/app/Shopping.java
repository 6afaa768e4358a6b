/*
 * Opens a course purchase page in a WebView for the course id from the intent's "tid". A login
 * form signed with the user id, server key and timestamp is posted to the server. JavaScript is
 * on, and page progress and file picking go through ShoppingChromeClient. A file chooser callback
 * left in fileChooserCallback is answered in onActivityResult. The back key walks the WebView
 * history.
 */
package cn.raldador.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class Shopping extends Activity implements View.OnClickListener {

	private Button backButton;
	private String courseId;
	private WebView webView;
	private Button refreshButton;
	ProgressBar progressBar;
	ValueCallback fileChooserCallback;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the file chooser. A cancelled pick or missing data sends null. The
		// callback is cleared after use so a later result is not delivered twice.
		if (requestCode == 1 && null != fileChooserCallback) {
			Uri result = data == null || resultCode != RESULT_OK ? null
					: data.getData();
			fileChooserCallback.onReceiveValue(result);
			fileChooserCallback = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			Shopping.this.finish();
		} else if (v == refreshButton) {
			webView.reload();
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.shopping);

		Intent intent = getIntent();
		courseId = intent.getStringExtra("tid");
		backButton = (Button) this.findViewById(ViewIds.shoppingBackButton);
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar)findViewById(ViewIds.pageProgress);

		refreshButton = (Button) this.findViewById(ViewIds.refreshButton);
		refreshButton.setOnClickListener(this);
		webView = (WebView) findViewById(ViewIds.shoppingWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ShoppingChromeClient(this));
		
		SharedPreferences sharedPreferences = getSharedPreferences( "user", 0);
		String userid = sharedPreferences.getString( "id", "");
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String key_from_server = settings.getString("key_from_server", "");
		String timeStamp = settings.getString("timeStamp", "");
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("uid=");
		stringBuilder.append(URLEncoder.encode(userid));
		stringBuilder.append("&");
		stringBuilder.append("tid=");
		stringBuilder.append(URLEncoder.encode(courseId));
		stringBuilder.append("&");
		stringBuilder.append("timestamp=");
		stringBuilder.append(timeStamp);
		stringBuilder.append("&");
		stringBuilder.append("sign=");
		// sign is the uppercase MD5 of user id, server key and timestamp joined in that order. The
		// timestamp is also sent as is, so the same string can be rebuilt from the posted fields.
		String key2 = userid + key_from_server + timeStamp;
		stringBuilder.append(Md5Util.md5(key2).toUpperCase());
		String postUrl = "http://playapi.starclass.example/api/Page/login_android.aspx";
		webView.postUrl(postUrl,
				EncodingUtils.getBytes(stringBuilder.toString(), "base64"));
		
		webView.setWebViewClient(new ShoppingWebClient());
	}
	
	private class ShoppingWebClient extends WebViewClient { 
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps link navigation inside this WebView.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history while there is one; otherwise the key is reported as not
		// handled.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		return false;
	}
}

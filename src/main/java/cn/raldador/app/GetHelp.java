/*
 * Shows a help screen. It requests help content with a signed URL, and the back button closes the
 * screen. The response goes to GetHelpResponseHandler, which holds this activity. finishLoading
 * posts DelayedPostRunnable to the UI thread, while TouchConsumer handles touches on the loading
 * layout.
 */
package cn.raldador.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class GetHelp extends Activity implements View.OnClickListener{
	private Button backButton;
	LinearLayout container;
	WebView webView;
	
	// 在主线程隐藏loading
	static void finishLoading(GetHelp help) {
		help.runOnUiThread(new DelayedPostRunnable(help));
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.help);

		webView = (WebView) findViewById(ViewIds.helpWebView);
		container = (LinearLayout) findViewById(ViewIds.loadingLayout);
		container.setOnTouchListener(new TouchConsumer(this));
		backButton = (Button) findViewById(ViewIds.backButton);
		backButton.setOnClickListener(this);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String token = settings.getString("key_from_server", "");
		
		// verification is the uppercase MD5 hex of the key string joined with the token stored
		// under "key_from_server"; with no stored token, the key alone is hashed.
		String getKeyUrl = "http://playapi.starclass.example/api/http/gethelp.aspx?key=YOUR_API_KEY&verification="
				+ Md5Util.md5("YOUR_API_KEY" + token).toUpperCase();
		HttpClientHolder.getClient().get(getKeyUrl, new GetHelpResponseHandler(this));
	}
	
	@Override
	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

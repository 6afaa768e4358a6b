/*
 * Opens a WebView page by POSTing a signed form with the user id and the pid extra, then lets Back
 * walk that page's history. The uid comes from the user preferences, and the session key and
 * timestamp from the default preferences. onActivityResult answers a pending filePathCallback for
 * request code 1 with the picked Uri, or with null when the pick is cancelled, then clears the
 * callback so it is answered only once.
 */
package com.example.community;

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
import android.widget.Button;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class Shopping extends BaseActivity implements View.OnClickListener {


    private WebView webView;

    private Button backButton;
    private Button refreshButton;
    ProgressBar progressBar;

    private String pid;
    ValueCallback filePathCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && filePathCallback != null) {
            Uri res = null;
            if (data != null && resultCode == RESULT_OK)
                res = data.getData();
            // Null is passed when the pick is cancelled or returns no data, so the waiting
            // callback is still answered.
            filePathCallback.onReceiveValue(res);
            filePathCallback = null;
            return;
        }
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == refreshButton) {
            webView.reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        // Window features must be requested before setContentView, so both requests come first
        // here.
        win.requestFeature(Window.FEATURE_PROGRESS);

        requestWindowFeature(1);
        setContentView(R.layout.activity_shopping);

        backButton = (Button) findViewById(2131296317);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        refreshButton = (Button) findViewById(R.id.button2);
        refreshButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        pid = getIntent().getStringExtra("pid");


        //WebChromeClient
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ShoppingChromeClient(this));

        SharedPreferences user_data = getSharedPreferences("user", 0);
        String uid = user_data.getString("id", "");

        SharedPreferences pref_data = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sessionKey = pref_data.getString("key_from_server", "");
        String timestamp = pref_data.getString("timeStamp", "");
        String url = "http://api.forum.example/api/appPage/bottle.aspx";
        // uid and pid are URL-encoded but timestamp and sign are not; the sign is the uppercased
        // Md5Util.md5 of uid, pid, session key and timestamp joined in that order, and the session
        // key itself is never sent.
        String p = "uid=" + URLEncoder.encode(uid) + "&pid=" + URLEncoder.encode(pid) + "&timestamp=" + timestamp
                + "&sign=" + Md5Util.md5(uid + pid + sessionKey + timestamp).toUpperCase();
        webView.postUrl(url, EncodingUtils.getBytes(p, "base64"));

        webView.setWebViewClient(new ShoppingWebViewClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back walks the WebView history while it has entries; at the first page, and for every
        // other key, this returns false without calling super.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

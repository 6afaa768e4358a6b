/*
 * Plays web video in a WebView loaded from the "url" intent extra. VideoWebViewClient and
 * VideoChromeClient both receive this activity, and its package-visible fields hold the fullscreen
 * state. While customView is non-null, the back key asks the chrome client to leave fullscreen
 * instead of closing the screen. The WebView's state is saved into the instance bundle and
 * restored when the activity is recreated.
 */
package com.raldador.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

@SuppressLint("NewApi")
public class VideoActivity extends Activity {
    /**
     * This container and the customView and customViewCallback fields are package-visible, so the
     * client classes that receive this activity can reach them.
     */
    FrameLayout fullscreenContainer = null;
    WebView webView = null;
    private WebChromeClient chromeClient = null;
    View  customView = null;
    WebChromeClient.CustomViewCallback customViewCallback = null;
    
	@Override
	public void onBackPressed() {
		// A non-null customView means a fullscreen view is showing, so back hides it through the
		// chrome client instead of finishing the activity.
		if (customView == null) {
			super.onBackPressed();
		}
		else {
			chromeClient.onHideCustomView();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video);
        
        fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_container);
        webView = (WebView) findViewById(R.id.videoView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new VideoWebViewClient(this));
        // 最关键在此，添加WebChromeClient
        chromeClient = new VideoChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        
		// Pages are always fetched from the network, never from the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        String ua = webView.getSettings().getUserAgentString() + " Rong/2.0";
        webView.getSettings().setUserAgentString(ua);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
		
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
		
        // This runs after loadUrl, so the first load is always issued, even when a saved state
        // exists.
        if(savedInstanceState != null){
            webView.restoreState(savedInstanceState);
        }	
    }
	
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Stores the WebView's back/forward history in the bundle that onCreate later passes to
        // restoreState.
        webView.saveState(outState);
    }

}

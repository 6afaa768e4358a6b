/*
 * WebViewClient for a VideoActivity whose request interception defers to the base class, which
 * returns null, so the WebView loads every resource itself.
 */
package com.raldador.community;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class VideoWebViewClient extends WebViewClient {
    final VideoActivity activity;

    public VideoWebViewClient(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }
}

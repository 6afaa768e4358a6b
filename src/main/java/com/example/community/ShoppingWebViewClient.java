/*
 * Keeps every link clicked in the shopping page inside the same WebView.
 */
package com.example.community;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商城界面
 */
final class ShoppingWebViewClient extends WebViewClient {
    /**
     * 商城界面
     */
    final Shopping shopping;

    ShoppingWebViewClient(Shopping shopping) {
        this.shopping = shopping;
    }


    /**
     * Returning true tells the WebView the load was handled here; loadUrl does the navigation.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 在本页面打开链接
        view.loadUrl(url);
        return true;
    }
}

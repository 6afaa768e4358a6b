/*
 * Lets a VideoActivity play web video full screen by swapping its WebView for the view the page
 * supplies. Both sides of the swap use the activity's fullscreenContainer, customView and
 * customViewCallback. onShowCustomView fills those fields and onHideCustomView clears them.
 * Console messages from the page are logged with their source and line.
 */
package com.raldador.community;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class VideoChromeClient extends WebChromeClient {
    final VideoActivity activity;

    public VideoChromeClient(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("ZR", consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        // Does nothing when no custom view is shown. Otherwise it puts the WebView back and then
        // tells the stored callback the view is gone.
        if (this.activity.customView != null) {
            this.activity.fullscreenContainer.removeView(this.activity.customView);
            this.activity.customView = null;
            this.activity.fullscreenContainer.addView(this.activity.webView);
            this.activity.customViewCallback.onCustomViewHidden();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Only one custom view at a time: a second request is declined at once through its own
        // callback.
        if (this.activity.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        this.activity.fullscreenContainer.removeView(this.activity.webView);
        this.activity.fullscreenContainer.addView(view);
        this.activity.customView = view;
        this.activity.customViewCallback = customViewCallback;
    }
}

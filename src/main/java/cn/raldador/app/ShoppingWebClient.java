/*
 * Keeps http and https navigation inside Shopping's web view and hands every other URL scheme to
 * an ACTION_VIEW intent.
 */
package cn.raldador.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShoppingWebClient extends WebViewClient {

	final Shopping shopping;

	ShoppingWebClient(Shopping shopping) {
		this.shopping = shopping;
	}


	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("http:") || url.startsWith("https:")) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			shopping.startActivity(intent);
		} catch (Exception e) {}
		// True for every non-http URL, even when no app handled the intent, so the web view never
		// tries to load it; the prefix check is case-sensitive.
		return true;
	}

}

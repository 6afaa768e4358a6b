// Small replacement for android-async-http's AsyncHttpClient under its obfuscated name, handing on to the real com.loopj.android:android-async-http:1.4.4, written from this app's calls.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;

public class a_2 extends AsyncHttpClient {

	// get(String, f) is inherited from AsyncHttpClient.

	/** GET, the same as get(url, handler). */
	public void a(String url, f handler) {
		get(url, handler);
	}

	/** POST of the form fields (multipart when it holds files). */
	public void a(String url, i params, f handler) {
		post(url, params, handler);
	}
}

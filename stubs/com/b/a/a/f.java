// Small replacement for android-async-http's AsyncHttpResponseHandler under its obfuscated name, handing on to the real com.loopj.android:android-async-http:1.4.4, written from this app's calls.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/** Its callbacks run on the Looper of the thread that made it (the main thread in this app). */
public class f extends AsyncHttpResponseHandler {

	/** The request starts. */
	public void a() {
	}

	/** Called after success or failure. */
	public void b() {
	}

	/** Success: the body decoded as UTF-8. */
	public void a(String content) {
	}

	/** Failure: a connection error or a status of 300 or more. */
	public void a(int statusCode, Header[] headers, byte[] body, Throwable error) {
	}

	@Override
	public final void onStart() {
		a();
	}

	@Override
	public final void onFinish() {
		b();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
		a(body == null ? null : new String(body, StandardCharsets.UTF_8));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		a(statusCode, headers, body, error);
	}
}

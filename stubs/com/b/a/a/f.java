// Small replacement for android-async-http's AsyncHttpResponseHandler under its obfuscated name, handing on to the real com.loopj.android:android-async-http:1.4.4, written from this app's calls.
package com.b.a.a;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.apache.http.Header;

/** Its callbacks run on the Looper of the thread that made it (the main thread in this app). */
public class f extends AsyncHttpResponseHandler {

	/**
	 * Handlers whose request is under way. The library's Handler holds this object only weakly,
	 * so once the request's thread is done a garbage collection could drop the callbacks still
	 * waiting in the Looper; kept here from the first message until onFinish.
	 */
	private static final Set<f> UNDER_WAY = Collections.synchronizedSet(
			Collections.newSetFromMap(new IdentityHashMap<f, Boolean>()));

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
		UNDER_WAY.remove(this);
		b();
	}

	@Override
	protected void sendMessage(Message msg) {
		UNDER_WAY.add(this);
		super.sendMessage(msg);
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

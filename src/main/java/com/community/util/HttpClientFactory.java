/*
 * Every method returns a new DefaultHttpClient through create(). The four names are
 * interchangeable, and no client is shared between callers.
 */
package com.community.util;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientFactory {
	public static DefaultHttpClient create() {
		return new DefaultHttpClient();
	}

	public static DefaultHttpClient createHttpClient() {
		return create();
	}

	public static DefaultHttpClient createClient() {
		return create();
	}

	public static DefaultHttpClient getHttpClient() {
		return create();
	}
}

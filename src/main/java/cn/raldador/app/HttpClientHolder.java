/*
 * Supplies the AsyncHttpClient that these screens use for their course list and purchase list GET
 * requests.
 */
package cn.raldador.app;

import com.loopj.android.http.AsyncHttpClient;

public final class HttpClientHolder {
	private static AsyncHttpClient instance = null;
	
	// instance 从未被赋值，每次调用都会创建新的客户端
	public static AsyncHttpClient getClient() {
		if (instance == null) {
			return new AsyncHttpClient();
		}
		return instance;
	}
}
